package unnamed;

/**
 * RemoteInput's implementation for API level 20 and later.
 */
class Api20InputImpl implements InputImpl {
}
