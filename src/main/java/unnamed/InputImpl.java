package unnamed;

/**
 * The platform-specific side of RemoteInput, chosen once by API level.
 */
interface InputImpl {
}
