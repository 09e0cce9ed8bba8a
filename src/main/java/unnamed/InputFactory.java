package unnamed;

/**
 * Creates remote inputs; RemoteInput.FACTORY holds the one instance.
 */
public interface InputFactory {
}
