package unnamed;

/**
 * RemoteInput's implementation for API levels 16 to 19.
 */
class Api16InputImpl implements InputImpl {
}
