package unnamed;

/**
 * The factory RemoteInput publishes as FACTORY.
 */
class InputFactoryImpl implements InputFactory {
}
