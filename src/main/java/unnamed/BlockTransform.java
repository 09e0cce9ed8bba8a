package unnamed;

/**
 * One step over a CipherState. Each implementation overrides the single entry point it runs; the
 * others do nothing.
 */
interface BlockTransform {

	default void permute(byte[] input, byte[] output) {
	}

	default void processBlock(byte[] input, byte[] output) {
	}

	default void transform(byte[] input, byte[] output) {
	}

	default void update(byte[] input, byte[] output) {
	}
}
