package unnamed;

/**
 * The value MainActivity keeps as its tab host. Nothing reads a member of it.
 */
public class TrackerData {
}
