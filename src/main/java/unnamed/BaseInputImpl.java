package unnamed;

/**
 * RemoteInput's implementation for Before API level 16.
 */
class BaseInputImpl implements InputImpl {
}
