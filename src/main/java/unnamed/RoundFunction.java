/*
 * Applies one fixed sequence of bitwise gates to the word fields of a CipherState and updates them
 * in place. RoundFunction is built around one CipherState, and permute walks the gate list from
 * top to bottom: each statement reads current field values and overwrites one field. Some fields
 * carry values that are folded in with XOR, while others are reused again and again as scratch
 * registers, so the result depends on the exact statement order and on the whole state before the
 * call. All gates are bitwise, so each bit position of the words is computed independently of the
 * others.
 */
package unnamed;

// One round of a bitsliced boolean circuit: every step combines the shared state
// words with AND, OR, XOR and NOT. The byte array arguments are not used.
final class RoundFunction implements BlockTransform {
    
    /**
     * Holds every word the round reads and writes. The reference is fixed at construction, so each
     * call to permute on one instance acts on the same CipherState and starts from whatever the
     * previous call left there.
     */
    final CipherState state;

    /**
     * Keeps the given reference without copying it, so any other holder of the same CipherState
     * sees the changes permute makes. A null argument is accepted here; it only fails, with a
     * NullPointerException, when permute first reads a field.
     */
    RoundFunction(CipherState state){
        this.state = state;
    }

	/**
	 * Gives its result only through side effects on state: nothing is returned and x and y are
	 * never dereferenced, so they may even be null. Statements must run in the order written,
	 * because most targets are scratch fields whose value is consumed by a later line before being
	 * overwritten. The state is updated without locking, and a second call does not undo the
	 * first, since lines such as the first one read the field they assign.
	 */
	@Override
	public void permute(byte[] x, byte[] y) {

		// These four statements compute w69 ^ (w105 | (w139 ^ (~w34 & w67))). The ~ applies to w34
		// alone, so the first step is w67 with the bits of w34 cleared. Worked bit: w34=0, w67=1,
		// w139=1, w105=0, w69=1 gives 1, then 0, then 0, then 1.
		state.w67 = ~ state.w34 & state.w67;
		state.w67 = state.w139 ^ state.w67;
		state.w67 = state.w105 | state.w67;
		state.w67 = state.w69 ^ state.w67;
		// The fresh w67 is XORed into w64, and the updated w64 then into w45, so w45 ends as old
		// w45 ^ old w64 ^ w67.
		state.w64 = state.w67 ^ state.w64;
		state.w45 = state.w64 ^ state.w45;
		// Same shape as the w67 chain: w114 becomes w152 ^ (w34 | (w94 ^ (w2 | w114))), and it is
		// then mixed into w96 rather than kept.
		state.w114 = state.w2 | state.w114;
		state.w114 = state.w94 ^ state.w114;
		state.w114 = state.w114 | state.w34;
		state.w114 = state.w152 ^ state.w114;
		// Gated XOR: w96 becomes w141 ^ (w10 & (w114 ^ w96)). Where a bit of w10 is 0 the result
		// bit is just w141; where it is 1 it is w141 ^ w114 ^ old w96. The result is then folded
		// into w43.
		state.w96 = state.w114 ^ state.w96;
		state.w96 = state.w10 & state.w96;
		state.w96 = state.w141 ^ state.w96;
		state.w43 = state.w96 ^ state.w43;
		// w30 gains old w116 ^ old w78 through these two steps, and every read of w30 that follows
		// sees this value until it changes again further down.
		state.w78 = state.w116 ^ state.w78;
		state.w30 = state.w78 ^ state.w30;
		// Old w78 has now been consumed, so w78 is reused as scratch for w30 & w0. The statements
		// below build the AND, AND-NOT, OR and XOR combinations of w30 and w0, mask them with w62
		// and w54, and then gate them by w38 and w46.
		state.w78 = state.w30 & state.w0;
		state.w116 = state.w62 & ~ state.w78;
		// w96 and w141 both start from w62 & w78, so each target gets its own copy: w141 is
		// narrowed with w54 at once, while w96 waits for a later XOR.
		state.w96 = state.w62 & state.w78;
		state.w141 = state.w62 & state.w78;
		// Gives w54 & ~(w62 & w78): the bits set in w54, except where both w62 and w78 are set.
		state.w141 = state.w54 & ~ state.w141;
		state.w114 = state.w54 & state.w78;
		// w152 = w0 & ~(w30 & w0), which is w0 with the bits of w30 cleared. The same w62 & ~w152
		// product is then taken four times, into w94, w64, w67 and finally w152 itself. The last
		// one can read w152 on the right because Java evaluates the right side before it assigns.
		state.w152 = state.w0 & ~ state.w78;
		state.w94 = state.w62 & ~ state.w152;
		state.w64 = state.w62 & ~ state.w152;
		state.w64 = state.w30 ^ state.w64;
		state.w67 = state.w62 & ~ state.w152;
		state.w67 = state.w78 ^ state.w67;
		// Gives w67 = ((w62 & ~w152) ^ w78) | w54, so every bit set in w54 is set in w67 at this
		// point.
		state.w67 = state.w67 | state.w54;
		state.w152 = state.w62 & ~ state.w152;
		// Builds (w163 ^ (w30 | w160)) ^ w38. It serves only as an operand in the w139 chain and
		// is overwritten right after.
		state.w69 = state.w30 | state.w160;
		state.w69 = state.w163 ^ state.w69;
		state.w69 = state.w69 ^ state.w38;
		// The inner value of w139 is w163 ^ (~w30 & w108 & w38). It is then cleared wherever w6 is
		// set and XORed with the w69 just computed.
		state.w139 = ~ state.w30 & state.w108;
		state.w139 = state.w139 & state.w38;
		state.w139 = state.w163 ^ state.w139;
		state.w139 = ~ state.w6 & state.w139;
		state.w139 = state.w69 ^ state.w139;
		state.w69 = ~ state.w30 & state.w160;
		state.w69 = state.w59 ^ state.w69;
		state.w69 = state.w69 & state.w38;
		// w97 holds w30 | w0 here. w87, w111, w162 and w116 use it as that OR before w97 is
		// overwritten with w116 ^ w54.
		state.w97 = state.w30 | state.w0;
		// w87 ends as w54 & ~(w97 ^ (w62 & ~w97)). Because a ^ (b & ~a) equals a | b, this is w54
		// with the bits of w62, w30 and w0 all cleared.
		state.w87 = state.w62 & ~ state.w97;
		state.w87 = state.w97 ^ state.w87;
		state.w87 = state.w54 & ~ state.w87;
		state.w111 = state.w62 & state.w97;
		state.w111 = state.w30 ^ state.w111;
		// w114, set to w54 & w78 above, becomes w38 | (w111 ^ (w54 & w78)), where w111 = w30 ^
		// (w62 & w97).
		state.w114 = state.w111 ^ state.w114;
		state.w114 = state.w38 | state.w114;
		state.w111 = state.w54 & state.w111;
		state.w162 = state.w97 | state.w54;
		state.w116 = state.w97 ^ state.w116;
		state.w97 = state.w116 ^ state.w54;
		// w18 = w30 & ~w0 is the remaining AND-NOT combination. It feeds w152, w130, w96 and w116
		// before it is masked with w62.
		state.w18 = ~ state.w0 & state.w30;
		state.w152 = state.w18 ^ state.w152;
		state.w152 = ~ state.w54 & state.w152;
		// w153 is read here as a carried value. It becomes scratch only further down, so reads
		// before that see its value from before the call.
		state.w152 = state.w153 ^ state.w152;
		state.w130 = state.w18 ^ state.w62;
		state.w111 = state.w130 ^ state.w111;
		state.w130 = ~ state.w54 & state.w18;
		state.w130 = state.w116 ^ state.w130;
		state.w130 = state.w38 | state.w130;
		state.w96 = state.w18 ^ state.w96;
		state.w116 = state.w62 & state.w18;
		state.w116 = state.w78 ^ state.w116;
		state.w116 = state.w54 & ~ state.w116;
		state.w116 = state.w96 ^ state.w116;
		state.w116 = ~ state.w38 & state.w116;
		state.w116 = state.w97 ^ state.w116;
		state.w18 = state.w62 & state.w18;
		// w97 switches to w30 ^ w0. w18 then becomes that XOR with the bits of w62 & w30 & ~w0
		// flipped.
		state.w97 = state.w30 ^ state.w0;
		state.w18 = state.w97 ^ state.w18;
		state.w67 = state.w18 ^ state.w67;
		state.w67 = ~ state.w38 & state.w67;
		state.w96 = state.w62 & state.w97;
		state.w96 = state.w78 ^ state.w96;
		state.w99 = state.w62 & ~ state.w97;
		state.w99 = state.w78 ^ state.w99;
		// w78 is reused once more, for a chain over w30, w60, w38, w6 and w14 that ends as w14 &
		// ~(...). The first two steps reduce to w60 & w30, because (~w30 & w60) ^ w60 keeps the
		// bits of w60 only where w30 is set.
		state.w78 = ~ state.w30 & state.w60;
		state.w78 = state.w60 ^ state.w78;
		state.w78 = state.w78 & state.w38;
		state.w78 = state.w30 ^ state.w78;
		state.w78 = ~ state.w6 & state.w78;
		state.w78 = state.w30 ^ state.w78;
		state.w78 = state.w14 & ~ state.w78;
		// w147 = ~w30 & w0 completes the set. Together with w30 & w0 and w30 & ~w0, it splits w30
		// | w0 into three disjoint masks.
		state.w147 = ~ state.w30 & state.w0;
		// w62 & w147 is computed into w144 and twice into w99, because each copy is changed by a
		// different follow-up step before the next one is needed.
		state.w144 = state.w62 & state.w147;
		state.w66 = state.w54 & ~ state.w144;
		state.w66 = state.w64 ^ state.w66;
		state.w66 = state.w38 | state.w66;
		state.w66 = state.w111 ^ state.w66;
		state.w144 = state.w54 & state.w144;
		state.w144 = state.w99 ^ state.w144;
		state.w99 = state.w62 & state.w147;
		state.w99 = state.w97 ^ state.w99;
		state.w141 = state.w99 ^ state.w141;
		state.w141 = state.w38 | state.w141;
		state.w99 = state.w62 & state.w147;
		state.w99 = state.w147 ^ state.w99;
		state.w99 = state.w54 & state.w99;
		state.w99 = state.w18 ^ state.w99;
		state.w130 = state.w99 ^ state.w130;
		// Gated select: w130 becomes w66 ^ (w46 & w130), so each bit set in w46 lets the w130 path
		// flip the w66 result.
		state.w130 = state.w46 & state.w130;
		state.w130 = state.w66 ^ state.w130;
		// w121 is assigned only here in the round, so every later use as a mask, for example with
		// w27 and w51, sees this new value.
		state.w121 = state.w130 ^ state.w121;
		// w161 gains the bits of w121, w76 loses them, and w130 is reset to w121 | w157. All three
		// are finished later with w35.
		state.w161 = state.w121 | state.w161;
		state.w76 = ~ state.w121 & state.w76;
		state.w130 = state.w121 | state.w157;
		state.w66 = state.w54 & state.w147;
		state.w66 = state.w153 ^ state.w66;
		state.w66 = ~ state.w38 & state.w66;
		state.w66 = state.w144 ^ state.w66;
		state.w66 = state.w46 & ~ state.w66;
		state.w66 = state.w116 ^ state.w66;
		// w9 takes the XOR of the w66 result and becomes the main operand of the next block, with
		// w134, w115 and w89 as masks. The statements below reuse w66, w116, w144, w153, w99 and
		// w18 as scratch for its combinations.
		state.w9 = state.w66 ^ state.w9;
		state.w66 = state.w9 & state.w134;
		// The same ~w115 & w66 goes into both w116 and w144, so that each can later be XORed with
		// a different value.
		state.w116 = ~ state.w115 & state.w66;
		state.w144 = ~ state.w115 & state.w66;
		state.w137 = state.w66 ^ state.w137;
		state.w66 = ~ state.w134 & state.w9;
		// With x = w9 & ~w134 now in w66, w153 = x ^ (~w115 & x), which reduces to x & w115. For
		// example, x bit 1 and w115 bit 0 give 1 ^ 1 = 0.
		state.w153 = ~ state.w115 & state.w66;
		state.w153 = state.w66 ^ state.w153;
		state.w99 = state.w66 ^ state.w115;
		state.w18 = ~ state.w99 & state.w89;
		state.w97 = state.w89 & state.w99;
		state.w97 = state.w137 ^ state.w97;
		state.w66 = state.w66 & state.w89;
		state.w66 = state.w153 ^ state.w66;
		// w153 becomes w134 ^ w9 and is folded into w151. w74 = w134 | w9, and w124 = w74 & ~w9 is
		// just w134 & ~w9.
		state.w153 = state.w134 ^ state.w9;
		state.w137 = ~ state.w89 & state.w153;
		state.w151 = state.w153 ^ state.w151;
		state.w111 = state.w89 & state.w151;
		state.w64 = ~ state.w151 & state.w89;
		state.w64 = state.w9 ^ state.w64;
		state.w74 = state.w134 | state.w9;
		state.w124 = state.w74 & ~ state.w9;
		state.w143 = state.w89 | state.w124;
		state.w143 = state.w99 ^ state.w143;
		// w164 keeps its incoming value until here, where it is XORed with w124. It is then
		// narrowed with w89 twice, once into w124 and once into itself.
		state.w164 = state.w124 ^ state.w164;
		state.w124 = state.w164 & state.w89;
		state.w124 = state.w9 ^ state.w124;
		state.w164 = state.w164 & state.w89;
		state.w116 = state.w74 ^ state.w116;
		state.w164 = state.w116 ^ state.w164;
		state.w86 = state.w74 ^ state.w86;
		state.w86 = ~ state.w89 & state.w86;
		// w116 restarts and ends as w151 ^ (~w89 & (w134 ^ (~w115 & w9))).
		state.w116 = ~ state.w115 & state.w9;
		state.w116 = state.w134 ^ state.w116;
		state.w116 = ~ state.w89 & state.w116;
		state.w116 = state.w151 ^ state.w116;
		state.w151 = ~ state.w9 & state.w134;
		state.w144 = state.w151 ^ state.w144;
		state.w18 = state.w144 ^ state.w18;
		state.w144 = ~ state.w115 & state.w151;
		state.w144 = state.w74 ^ state.w144;
		state.w111 = state.w144 ^ state.w111;
		state.w137 = state.w144 ^ state.w137;
		state.w151 = ~ state.w115 & state.w151;
		state.w151 = state.w9 ^ state.w151;
		state.w158 = state.w151 ^ state.w158;
		// Gives w151 = w153 ^ (w89 | (w9 ^ w115)), using the w153 = w134 ^ w9 set above.
		state.w151 = state.w9 ^ state.w115;
		state.w151 = state.w89 | state.w151;
		state.w151 = state.w153 ^ state.w151;
		// w94 still holds w62 & ~w152 from the start of the round. It is combined with w147 and
		// w54 and then mixed into w67.
		state.w94 = state.w147 ^ state.w94;
		state.w94 = state.w54 & state.w94;
		state.w94 = state.w96 ^ state.w94;
		state.w67 = state.w94 ^ state.w67;
		// w126 is read as a carried value in this chain and reused from the next statement on as
		// ~w30 & w60.
		state.w94 = state.w126 ^ state.w30;
		state.w94 = ~ state.w38 & state.w94;
		state.w94 = state.w126 ^ state.w94;
		state.w94 = state.w6 | state.w94;
		state.w126 = ~ state.w30 & state.w60;
		state.w65 = state.w126 ^ state.w65;
		state.w65 = state.w6 | state.w65;
		// These steps build w96 = (w139 ^ (w14 & (w126 ^ (w6 | (w163 ^ (w126 & w38)))))) ^ w33,
		// which is then the main mask for the w41, w57 and w3 block.
		state.w96 = state.w126 & state.w38;
		state.w96 = state.w163 ^ state.w96;
		state.w96 = state.w6 | state.w96;
		state.w96 = state.w126 ^ state.w96;
		state.w96 = state.w14 & state.w96;
		state.w96 = state.w139 ^ state.w96;
		state.w96 = state.w96 ^ state.w33;
		state.w164 = state.w164 & ~ state.w96;
		state.w164 = state.w137 ^ state.w164;
		// The combinations of w96 with w41 (~w41 & w96, w41 | w96, w96 & w41, w41 ^ w96) are built
		// next, each masked with w57 and w3.
		state.w137 = ~ state.w41 & state.w96;
		state.w139 = state.w57 & state.w137;
		// w139 must take w57 & w137 before w137 is replaced with w137 ^ w57; swapping these two
		// lines would change w139.
		state.w137 = state.w137 ^ state.w57;
		state.w13 = state.w137 ^ state.w13;
		state.w158 = state.w158 | state.w96;
		// w137 holds w41 | w96 from here until it is reassigned in the w4/w26 block.
		state.w137 = state.w41 | state.w96;
		state.w126 = state.w57 & ~ state.w137;
		state.w126 = state.w96 ^ state.w126;
		state.w126 = state.w126 & state.w3;
		state.w163 = state.w57 & state.w137;
		state.w147 = state.w57 & ~ state.w137;
		state.w153 = ~ state.w147 & state.w3;
		state.w153 = state.w128 ^ state.w153;
		// w128 was read just above as a carried value. It is now overwritten with ~w96 & w137,
		// which equals w41 & ~w96.
		state.w128 = ~ state.w96 & state.w137;
		state.w144 = state.w137 ^ state.w57;
		state.w74 = state.w3 | state.w144;
		state.w131 = state.w137 ^ state.w131;
		state.w126 = state.w131 ^ state.w126;
		// w131 takes w96 & w41 only after its carried value was folded into w126. w99 = w3 | w131
		// is not changed again before the w49 step reads it.
		state.w131 = state.w96 & state.w41;
		state.w99 = state.w3 | state.w131;
		state.w100 = state.w131 ^ state.w57;
		state.w100 = state.w100 ^ state.w3;
		// w138 = ~w131 & w96 is w96 & ~w41. It is folded into w139, set just above, and into the
		// carried w72 and w150.
		state.w138 = ~ state.w131 & state.w96;
		state.w139 = state.w138 ^ state.w139;
		state.w72 = state.w138 ^ state.w72;
		state.w72 = state.w3 | state.w72;
		state.w72 = state.w57 ^ state.w72;
		state.w150 = state.w138 ^ state.w150;
		// w138 is reused at once as ~w150 & w3 and then stays untouched until the w49 step.
		state.w138 = ~ state.w150 & state.w3;
		// w106 = w41 ^ w96. The three products with w57 below give w155, w150 and w106, each
		// masked differently by w3.
		state.w106 = state.w41 ^ state.w96;
		state.w163 = state.w106 ^ state.w163;
		state.w163 = state.w3 | state.w163;
		state.w155 = state.w57 & state.w106;
		state.w155 = state.w131 ^ state.w155;
		state.w155 = ~ state.w3 & state.w155;
		state.w155 = state.w150 ^ state.w155;
		state.w150 = state.w57 & state.w106;
		state.w150 = state.w128 ^ state.w150;
		state.w150 = state.w3 & ~ state.w150;
		state.w106 = state.w57 & ~ state.w106;
		state.w106 = state.w137 ^ state.w106;
		state.w106 = state.w3 | state.w106;
		state.w106 = state.w147 ^ state.w106;
		// w79 and w127 absorb w96. w127 keeps that value until the w49 step, where it is XORed
		// with w49 | w72.
		state.w79 = state.w96 ^ state.w79;
		state.w163 = state.w79 ^ state.w163;
		state.w127 = state.w79 ^ state.w127;
		// w124, w18, w64 and w111 are each rewritten as a w96-masked value XORed with an earlier
		// result, which finishes the values started in the w9 block.
		state.w124 = state.w96 | state.w124;
		state.w124 = state.w66 ^ state.w124;
		state.w66 = ~ state.w96 & state.w3;
		state.w66 = state.w139 ^ state.w66;
		state.w18 = ~ state.w96 & state.w18;
		state.w18 = state.w97 ^ state.w18;
		state.w64 = ~ state.w96 & state.w64;
		state.w64 = state.w151 ^ state.w64;
		state.w151 = ~ state.w96 & state.w57;
		state.w151 = state.w96 ^ state.w151;
		state.w150 = state.w151 ^ state.w150;
		state.w151 = state.w3 | state.w151;
		state.w111 = ~ state.w96 & state.w111;
		state.w111 = state.w116 ^ state.w111;
		state.w86 = state.w96 | state.w86;
		state.w86 = state.w143 ^ state.w86;
		// w75 and w108 are read as carried values before they are reused further down: w75
		// supplies ~w30 & w75 and w108 supplies ~w30 & w108.
		state.w143 = ~ state.w30 & state.w75;
		state.w143 = state.w59 ^ state.w143;
		state.w59 = state.w143 & state.w38;
		state.w71 = state.w143 ^ state.w71;
		state.w143 = ~ state.w30 & state.w108;
		state.w143 = state.w160 ^ state.w143;
		state.w59 = state.w143 ^ state.w59;
		state.w59 = state.w6 | state.w59;
		state.w75 = ~ state.w30 & state.w75;
		state.w75 = state.w108 ^ state.w75;
		state.w75 = state.w75 & state.w38;
		// w160 is reused as w30 ^ w62 after its carried value was last read in the w143 chain just
		// above.
		state.w160 = state.w30 ^ state.w62;
		state.w162 = state.w160 ^ state.w162;
		state.w141 = state.w162 ^ state.w141;
		state.w87 = state.w160 ^ state.w87;
		state.w114 = state.w87 ^ state.w114;
		// Another gated XOR: w114 becomes w67 ^ (w46 & ~w114) and is then folded into w11.
		state.w114 = state.w46 & ~ state.w114;
		state.w114 = state.w67 ^ state.w114;
		state.w11 = state.w114 ^ state.w11;
		// w92 is read here as a carried value. w114 holds w92 ^ (w30 | w60) and is folded into w69
		// and w75.
		state.w114 = state.w30 | state.w60;
		state.w114 = state.w92 ^ state.w114;
		state.w69 = state.w114 ^ state.w69;
		state.w75 = state.w114 ^ state.w75;
		state.w59 = state.w75 ^ state.w59;
		state.w75 = state.w30 | state.w60;
		state.w75 = state.w22 ^ state.w75;
		state.w75 = ~ state.w38 & state.w75;
		state.w75 = state.w6 | state.w75;
		state.w75 = state.w69 ^ state.w75;
		state.w75 = state.w14 & ~ state.w75;
		state.w69 = state.w30 | state.w108;
		state.w69 = state.w38 & state.w69;
		state.w69 = state.w143 ^ state.w69;
		state.w94 = state.w69 ^ state.w94;
		state.w78 = state.w94 ^ state.w78;
		// w29 absorbs the result of the w78/w94 chain, and w78 is reused at once as w45 ^ w29. The
		// statements below use w29, w45 and w121 as masks.
		state.w29 = state.w78 ^ state.w29;
		state.w78 = state.w45 ^ state.w29;
		state.w95 = state.w29 | state.w95;
		state.w95 = state.w73 ^ state.w95;
		// These two lines split w95 by w121: w73 keeps the bits of w95 where w121 is clear, and
		// the new w95 keeps the bits of w121 where the old w95 is clear. Both are then XORed with
		// w113 before they reach w34 and w149.
		state.w73 = ~ state.w121 & state.w95;
		state.w95 = ~ state.w95 & state.w121;
		state.w113 = ~ state.w29 & state.w113;
		state.w113 = state.w110 ^ state.w113;
		state.w73 = state.w113 ^ state.w73;
		// w34 changes here. Its reads at the top of the round saw the value from before the call,
		// and reads below see this one.
		state.w34 = state.w73 ^ state.w34;
		state.w95 = state.w113 ^ state.w95;
		state.w149 = state.w95 ^ state.w149;
		// Same split as for w95, now on w145 with w85, feeding w62 and w52.
		state.w145 = ~ state.w29 & state.w145;
		state.w145 = state.w85 ^ state.w145;
		state.w85 = ~ state.w121 & state.w145;
		state.w145 = ~ state.w145 & state.w121;
		// w113 and w73 both get ~w37 & w95, so that each can later be combined with a different
		// term.
		state.w95 = ~ state.w29 & state.w45;
		state.w113 = ~ state.w37 & state.w95;
		state.w73 = ~ state.w37 & state.w95;
		state.w110 = state.w45 & state.w29;
		state.w94 = ~ state.w110 & state.w29;
		state.w69 = state.w37 | state.w94;
		state.w143 = state.w29 | state.w45;
		state.w143 = ~ state.w29 & state.w143;
		state.w107 = state.w29 | state.w107;
		state.w107 = state.w120 ^ state.w107;
		state.w85 = state.w107 ^ state.w85;
		state.w62 = state.w85 ^ state.w62;
		state.w145 = state.w107 ^ state.w145;
		state.w52 = state.w145 ^ state.w52;
		state.w145 = ~ state.w45 & state.w29;
		// w122 and w68 are carried values that gain w30. The result is gated by w38 and w46 and
		// folded into w61, which leads the next block.
		state.w122 = state.w30 ^ state.w122;
		state.w68 = state.w122 ^ state.w68;
		state.w68 = ~ state.w38 & state.w68;
		state.w68 = state.w152 ^ state.w68;
		state.w68 = state.w46 & state.w68;
		state.w68 = state.w141 ^ state.w68;
		state.w61 = state.w68 ^ state.w61;
		// The statements below build combinations of w61 with w15 and w23, masked with w31, w7 and
		// w39. ~w61 & w15 and w15 & w61 are computed several times because each copy is later
		// overwritten in a different way.
		state.w68 = state.w31 | state.w61;
		state.w141 = ~ state.w61 & state.w15;
		state.w152 = ~ state.w61 & state.w15;
		state.w122 = state.w15 & state.w61;
		state.w122 = state.w31 & ~ state.w122;
		state.w133 = state.w61 ^ state.w133;
		// w107 = w61 & ~w23, so the w120 below, ~w107 & w61, reduces to w61 & w23.
		state.w107 = ~ state.w23 & state.w61;
		state.w85 = state.w15 & state.w107;
		state.w120 = ~ state.w107 & state.w61;
		state.w114 = ~ state.w120 & state.w31;
		// w92 = (~w107 & w15) ^ w107, which is w15 | w107 by the identity a ^ (b & ~a) = a | b.
		state.w92 = ~ state.w107 & state.w15;
		state.w92 = state.w107 ^ state.w92;
		state.w67 = state.w23 & state.w61;
		state.w87 = state.w67 ^ state.w15;
		state.w68 = state.w87 ^ state.w68;
		state.w87 = state.w87 & state.w31;
		state.w160 = state.w15 & state.w61;
		state.w162 = ~ state.w61 & state.w15;
		state.w162 = state.w162 & state.w31;
		state.w162 = state.w140 ^ state.w162;
		state.w162 = state.w7 & ~ state.w162;
		state.w140 = ~ state.w61 & state.w15;
		state.w140 = state.w107 ^ state.w140;
		state.w107 = state.w15 & state.w61;
		state.w107 = state.w67 ^ state.w107;
		state.w116 = state.w107 & state.w31;
		state.w97 = ~ state.w31 & state.w107;
		state.w97 = state.w107 ^ state.w97;
		state.w97 = state.w7 & state.w97;
		state.w97 = state.w39 | state.w97;
		state.w107 = state.w15 & state.w61;
		state.w139 = ~ state.w61 & state.w15;
		state.w139 = state.w67 ^ state.w139;
		
		state.w139 = state.w139 & state.w31;
		
		state.w139 = state.w133 ^ state.w139;
		state.w139 = state.w7 & state.w139;
		// w133 becomes w23 ^ w61 after its previous value, w61 ^ the carried w133, was folded into
		// w139.
		state.w133 = state.w23 ^ state.w61;
		state.w107 = state.w133 ^ state.w107;
		state.w107 = ~ state.w31 & state.w107;
		state.w107 = state.w140 ^ state.w107;
		state.w67 = ~ state.w133 & state.w15;
		
		state.w67 = state.w67 & state.w31;

		state.w141 = state.w133 ^ state.w141;
		
		state.w116 = state.w141 ^ state.w116;
		state.w116 = state.w7 & state.w116;
		state.w116 = state.w68 ^ state.w116;
		
		state.w87 = state.w133 ^ state.w87;
		
		// w136 receives w87 ^ w133. It is read in the w122 chain before being reused as scratch.
		state.w136 = state.w87 ^ state.w136;
		state.w87 = ~ state.w110 & state.w61;
		// w133 switches to w23 & ~w61, and w68, w152 and w140 are then derived from it with w31.
		state.w133 = ~ state.w61 & state.w23;
		state.w68 = ~ state.w133 & state.w31;
		
		state.w68 = state.w140 ^ state.w68;
		state.w68 = state.w7 & state.w68;
		state.w152 = state.w133 ^ state.w152;
		
		state.w140 = ~ state.w152 & state.w31;
		state.w140 = state.w120 ^ state.w140;
		state.w68 = state.w140 ^ state.w68;
		state.w68 = ~ state.w39 & state.w68;
		state.w68 = state.w116 ^ state.w68;
		state.w50 = state.w68 ^ state.w50;
		state.w152 = ~ state.w152 & state.w31;
		state.w152 = state.w92 ^ state.w152;
		state.w162 = state.w152 ^ state.w162;
		// Gives w152 = w133 | w61, which is w23 | w61 because w133 is w23 & ~w61.
		state.w152 = state.w133 | state.w61;
		state.w160 = state.w152 ^ state.w160;
		state.w122 = state.w160 ^ state.w122;
		state.w122 = state.w7 & state.w122;
		state.w122 = state.w114 ^ state.w122;
		// w122 is OR-ed with w39 before the w136 and w28 XORs, so where a bit of w39 is 1 the
		// result bit is the complement of w136 ^ w28.
		state.w122 = state.w122 | state.w39;
		state.w122 = state.w136 ^ state.w122;
		// w122 keeps this value and is used further down as a mask with w60 and w6.
		state.w122 = state.w122 ^ state.w28;
		state.w85 = state.w152 ^ state.w85;
		state.w67 = state.w85 ^ state.w67;
		
		state.w139 = state.w67 ^ state.w139;
		
		state.w139 = ~ state.w39 & state.w139;
		state.w139 = state.w162 ^ state.w139;
		
		// w54 changes here. Every earlier use of w54 as a mask saw its incoming value.
		state.w54 = state.w139 ^ state.w54;
		state.w139 = state.w15 & state.w133;
		state.w139 = state.w133 ^ state.w139;
		state.w139 = state.w7 & ~ state.w139;
		state.w139 = state.w107 ^ state.w139;
		state.w97 = state.w139 ^ state.w97;
		// w32 is updated here and later combined with w16 and w0.
		state.w32 = state.w97 ^ state.w32;
		// w108 is reused only now, after its carried value was last read in the chains above.
		// Through w75, its result ends in w55.
		state.w108 = ~ state.w30 & state.w108;
		state.w108 = state.w60 ^ state.w108;
		state.w108 = state.w108 & state.w38;
		state.w108 = state.w6 | state.w108;
		state.w108 = state.w71 ^ state.w108;
		state.w75 = state.w108 ^ state.w75;
		state.w55 = state.w75 ^ state.w55;
		// With w55 fresh, w48 loses the bits of w55, and w91 becomes w55 with the bits of its own
		// carried value cleared.
		state.w48 = ~ state.w55 & state.w48;
		state.w91 = ~ state.w91 & state.w55;
		state.w75 = state.w30 | state.w60;
		state.w75 = state.w38 & ~ state.w75;
		state.w65 = state.w75 ^ state.w65;
		state.w65 = state.w14 & state.w65;
		
		state.w65 = state.w59 ^ state.w65;	
		
		// w51 takes the w65 chain and is XORed into w142. The block below pairs w51 with w5 and
		// masks the results with w27 and w121.
		state.w51 = state.w65 ^ state.w51;
		
		state.w142 = state.w51 ^ state.w142;
		state.w65 = state.w5 | state.w51;
		state.w59 = state.w27 | state.w65;
		state.w59 = state.w121 | state.w59;
		state.w65 = state.w27 | state.w65;
		// w75 = w51 & ~w5, so w139 = ~w75 & w51 reduces to w51 & w5.
		state.w75 = ~ state.w5 & state.w51;
		state.w108 = ~ state.w27 & state.w75;
		state.w71 = ~ state.w121 & state.w75;
		state.w97 = state.w75 ^ state.w27;
		state.w97 = state.w97 ^ state.w121;
		state.w139 = ~ state.w75 & state.w51;
		state.w107 = state.w121 | state.w139;
		state.w107 = state.w51 ^ state.w107;
		state.w133 = state.w139 ^ state.w27;
		state.w133 = ~ state.w121 & state.w133;
		// w157 still holds its incoming value here and is overwritten shortly after. w133 ends as
		// w157 ^ (~w121 & (w139 ^ w27)).
		state.w133 = state.w157 ^ state.w133;
		state.w65 = state.w139 ^ state.w65;
		state.w65 = ~ state.w121 & state.w65;
		state.w65 = state.w51 ^ state.w65;
		state.w139 = ~ state.w27 & state.w75;
		// w157 = w27 | w75 is XORed into w76, which lost the bits of w121 earlier.
		state.w157 = state.w27 | state.w75;
			
		state.w76 = state.w157 ^ state.w76;
		
		state.w157 = ~ state.w27 & state.w51;
		// w162 = w51 & w5 and w67 = w5 ^ w51. w85 becomes w162 ^ (~w27 & w67) and is folded into
		// w161.
		state.w162 = state.w51 & state.w5;
		state.w67 = state.w5 ^ state.w51;
		state.w85 = ~ state.w27 & state.w67;
		state.w85 = state.w162 ^ state.w85;
		
		state.w161 = state.w85 ^ state.w161;
		
		state.w85 = ~ state.w27 & state.w67;
		state.w85 = state.w75 ^ state.w85;
		state.w157 = state.w67 ^ state.w157;
		state.w157 = state.w121 | state.w157;
		// w75 is reused as w5 & ~w51, the mirror of its earlier value, so w162 = w75 | w51 below
		// equals w5 | w51.
		state.w75 = ~ state.w51 & state.w5;
		state.w162 = state.w27 | state.w75;
		state.w162 = state.w67 ^ state.w162;
		state.w157 = state.w162 ^ state.w157;
		state.w162 = state.w27 | state.w75;
		state.w162 = state.w5 ^ state.w162;
		state.w152 = state.w121 | state.w162;
		state.w71 = state.w162 ^ state.w71;
		state.w162 = state.w75 | state.w51;
		// ~w27 & w162 is computed three times into w136, each followed by a different XOR, because
		// w136 is overwritten after each use.
		state.w136 = ~ state.w27 & state.w162;
		state.w130 = state.w136 ^ state.w130;
		state.w59 = state.w136 ^ state.w59;
		state.w136 = ~ state.w27 & state.w162;
		state.w136 = state.w51 ^ state.w136;
		state.w152 = state.w136 ^ state.w152;
		state.w136 = ~ state.w27 & state.w162;
		state.w136 = state.w67 ^ state.w136;
		state.w136 = state.w121 | state.w136;
		state.w139 = state.w162 ^ state.w139;
		state.w136 = state.w139 ^ state.w136;
		state.w139 = ~ state.w27 & state.w75;
		state.w139 = state.w67 ^ state.w139;
		state.w139 = state.w121 | state.w139;
		state.w139 = state.w142 ^ state.w139;
		state.w108 = state.w75 ^ state.w108;
		state.w108 = state.w108 ^ state.w121;
		// A new chain starts from carried words: w1 becomes w17 with the bits of its own old value
		// cleared, and w25 ends as w33 & ~(~w25 & w1).
		state.w1 = ~ state.w1 & state.w17;
		state.w25 = ~ state.w25 & state.w1;
		state.w25 = ~ state.w25 & state.w33;
		state.w80 = state.w25 ^ state.w80;
		state.w80 = state.w80 | state.w63;
		state.w80 = state.w103 ^ state.w80;
		// w12 gains w103 ^ (w63 | (w25 ^ w80)) and is then the main operand, combined with w4,
		// w112, w146, w20, w101, w129 and w104 and masked by w36 and w28.
		state.w12 = state.w80 ^ state.w12;
		state.w80 = ~ state.w101 & state.w12;
		state.w80 = ~ state.w36 & state.w80;
		state.w103 = state.w12 & state.w4;
		state.w103 = state.w20 ^ state.w103;
		state.w25 = state.w4 ^ state.w12;
		state.w33 = ~ state.w112 & state.w12;
		// Gives w33 = w112 ^ (~w112 & w12), which reduces to w112 | w12.
		state.w33 = state.w112 ^ state.w33;
		state.w33 = state.w33 | state.w36;
		state.w1 = state.w12 & state.w4;
		state.w1 = state.w70 ^ state.w1;
		state.w70 = ~ state.w146 & state.w12;
		state.w70 = state.w112 ^ state.w70;
		state.w17 = state.w70 | state.w36;
		state.w17 = state.w25 ^ state.w17;
		state.w70 = state.w70 | state.w36;
		state.w70 = state.w1 ^ state.w70;
		state.w70 = state.w28 | state.w70;
		state.w1 = ~ state.w20 & state.w12;
		state.w1 = state.w98 ^ state.w1;
		state.w33 = state.w1 ^ state.w33;
		state.w104 = state.w12 & state.w104;
		state.w104 = state.w36 | state.w104;
		state.w1 = ~ state.w4 & state.w12;
		state.w1 = state.w146 ^ state.w1;
		state.w104 = state.w1 ^ state.w104;
		state.w70 = state.w104 ^ state.w70;
		state.w129 = ~ state.w129 & state.w12;
		state.w129 = state.w101 ^ state.w129;
		state.w80 = state.w129 ^ state.w80;
		state.w129 = ~ state.w146 & state.w12;
		state.w129 = ~ state.w36 & state.w129;
		state.w129 = state.w103 ^ state.w129;
		state.w129 = ~ state.w28 & state.w129;
		state.w129 = state.w17 ^ state.w129;
		// w146 was read as a carried value in several masks above. Only here does it become (w12 &
		// w146) ^ w112, which is folded into w77.
		state.w146 = state.w12 & state.w146;
		state.w146 = state.w112 ^ state.w146;
		state.w77 = state.w146 ^ state.w77;
		state.w77 = state.w28 | state.w77;
		state.w77 = state.w33 ^ state.w77;
		// w63 gets w70 ^ (w58 & ~w77). Later, w53 gets the same w70 ^ (~w58 & w77), because none
		// of w70, w58 or w77 changes in between, so the two words use complementary halves of the
		// w58 mask.
		state.w33 = ~ state.w77 & state.w58;
		state.w33 = state.w70 ^ state.w33;
		state.w63 = state.w33 ^ state.w63;
		// The statements below build combinations of w63 and w31, masked with w39, w55 and w47.
		// w33 = w31 & ~w63 and w98 = w63 ^ w31 are the seeds.
		state.w33 = ~ state.w63 & state.w31;
		state.w112 = ~ state.w33 & state.w39;
		state.w17 = state.w33 ^ state.w39;
		state.w17 = ~ state.w55 & state.w17;
		state.w103 = state.w39 & state.w33;
		state.w103 = ~ state.w55 & state.w103;
		state.w103 = state.w33 ^ state.w103;
		state.w101 = ~ state.w33 & state.w31;
		state.w104 = ~ state.w101 & state.w39;
		state.w104 = state.w101 ^ state.w104;
		state.w101 = ~ state.w101 & state.w39;
		state.w101 = state.w55 | state.w101;
		state.w1 = ~ state.w33 & state.w39;
		state.w98 = state.w63 ^ state.w31;
		state.w25 = state.w98 & state.w39;
		state.w25 = state.w33 ^ state.w25;
		state.w142 = state.w39 & state.w98;
		state.w67 = state.w98 ^ state.w39;
		state.w67 = ~ state.w55 & state.w67;
		
		state.w112 = state.w98 ^ state.w112;
		state.w101 = state.w112 ^ state.w101;
		// w98 switches from w63 ^ w31 only after w25, w142, w67 and w112 have taken their copies.
		// w48 then becomes w47 & ~(w98 ^ w48).
		state.w98 = ~ state.w98 & state.w39;
		state.w98 = state.w33 ^ state.w98;
		state.w48 = state.w98 ^ state.w48;
		state.w48 = state.w47 & ~ state.w48;
		state.w98 = state.w63 & state.w31;
		state.w98 = state.w39 & state.w98;
		
		state.w98 = state.w31 ^ state.w98;
		state.w98 = state.w55 | state.w98;

		state.w33 = ~ state.w63 & state.w39;
		state.w98 = state.w33 ^ state.w98;
		
		// w124 and w164 carry results from the w9 block. They are finished with w63 as a mask and
		// folded into w12 and w30.
		state.w124 = ~ state.w124 & state.w63;
		state.w124 = state.w64 ^ state.w124;
		state.w12 = state.w124 ^ state.w12;
		state.w164 = ~ state.w63 & state.w164;
		state.w164 = state.w86 ^ state.w164;
		
		// w30 changes for the second time in this round, and every read below uses this value.
		state.w30 = state.w164 ^ state.w30;
		state.w164 = state.w63 | state.w31;
		state.w118 = state.w164 ^ state.w118;
		state.w124 = ~ state.w118 & state.w55;
		state.w124 = state.w104 ^ state.w124;
		state.w124 = state.w47 & ~ state.w124;
		state.w118 = state.w55 | state.w118;
		state.w64 = ~ state.w164 & state.w55;
		state.w64 = state.w112 ^ state.w64;
		state.w64 = state.w47 & state.w64;
		state.w112 = state.w39 & state.w63;
		// w111 = w86 ^ (w63 & ~w111) is folded into w26, which is then paired with w34 and w50.
		state.w111 = state.w63 & ~ state.w111;
		state.w111 = state.w86 ^ state.w111;
		state.w26 = state.w111 ^ state.w26;
		// The products of w26 with w34 (XOR, AND, both AND-NOT forms, OR) are stored now and used
		// in the w105 block. None of them changes before then. w114 = w26 | (w34 & ~w26) equals
		// w26 | w34, the same as w92.
		state.w111 = state.w50 & state.w26;
		state.w86 = state.w34 ^ state.w26;
		state.w33 = state.w34 & state.w26;
		state.w162 = state.w34 & ~ state.w26;
		state.w114 = state.w26 | state.w162;
		state.w160 = ~ state.w34 & state.w26;
		state.w92 = state.w26 | state.w34;
		state.w68 = ~ state.w63 & state.w39;
		state.w68 = state.w63 ^ state.w68;
		state.w116 = ~ state.w55 & state.w68;
		state.w158 = state.w63 & state.w158;
		state.w158 = state.w18 ^ state.w158;
		// w40 absorbs w18 ^ (w63 & w158). This is the last read of w158 before it is reused as
		// scratch.
		state.w40 = state.w158 ^ state.w40;
		state.w123 = state.w63 ^ state.w123;
				
		state.w91 = state.w123 ^ state.w91;
		state.w67 = state.w123 ^ state.w67;
		
		state.w67 = state.w47 & state.w67;
		state.w67 = state.w91 ^ state.w67;
		state.w91 = ~ state.w31 & state.w63;
		state.w142 = state.w91 ^ state.w142;
		state.w17 = state.w142 ^ state.w17;
		state.w48 = state.w17 ^ state.w48;
		state.w125 = state.w91 ^ state.w125;
		state.w125 = ~ state.w55 & state.w125;
		state.w125 = state.w25 ^ state.w125;
		state.w125 = state.w47 & state.w125;
		state.w125 = state.w103 ^ state.w125;
		// w125 is set wherever w89 is set, then XORed with w112 and folded into w8.
		state.w125 = state.w89 | state.w125;
		state.w112 = state.w91 ^ state.w112;
		state.w112 = state.w47 & ~ state.w112;
		state.w112 = state.w101 ^ state.w112;
		state.w125 = state.w112 ^ state.w125;
		state.w8 = state.w125 ^ state.w8;
		state.w125 = state.w39 & state.w91;
		state.w125 = state.w91 ^ state.w125;
		state.w125 = ~ state.w55 & state.w125;
		state.w125 = state.w164 ^ state.w125;
		state.w124 = state.w125 ^ state.w124;
		state.w124 = ~ state.w89 & state.w124;
		state.w124 = state.w48 ^ state.w124;
		// w124 ends as ((w125 ^ w124) with w89 bits cleared) ^ w48 ^ w58 and keeps this value to
		// the end of the round.
		state.w124 = state.w124 ^ state.w58;
		state.w1 = state.w91 ^ state.w1;
		state.w116 = state.w1 ^ state.w116;
		state.w64 = state.w116 ^ state.w64;
		state.w91 = state.w31 | state.w91;
		state.w116 = state.w91 ^ state.w39;
		state.w116 = ~ state.w55 & state.w116;
		state.w116 = state.w68 ^ state.w116;
		
		state.w116 = state.w47 & ~ state.w116;
		state.w116 = state.w98 ^ state.w116;
		state.w116 = state.w89 | state.w116;
		state.w116 = state.w67 ^ state.w116;
		
		// w60 changes here, so the w30/w60 combinations below use both updated words. w60 ^ (w30 |
		// w60) leaves w30 & ~w60 in w116. ~w30 & w60 is stored three times, in w67, w68 and w48,
		// because each copy is changed differently later.
		state.w60 = state.w116 ^ state.w60;
		
		state.w116 = state.w30 | state.w60;
		state.w116 = state.w60 ^ state.w116;
		state.w67 = ~ state.w30 & state.w60;
		state.w98 = ~ state.w122 & state.w60;
		state.w68 = ~ state.w30 & state.w60;
		state.w1 = state.w30 | state.w60;
		state.w48 = ~ state.w30 & state.w60;
		state.w91 = state.w39 & state.w91;
		state.w91 = state.w164 ^ state.w91;
		state.w118 = state.w91 ^ state.w118;
		state.w118 = state.w47 & state.w118;
		state.w91 = state.w55 | state.w91;
		state.w91 = state.w104 ^ state.w91;
		state.w118 = state.w91 ^ state.w118;
		state.w118 = ~ state.w89 & state.w118;
		state.w118 = state.w64 ^ state.w118;
		// w10 changes here. Its earlier reads as a gate on w96 used the incoming value, and the
		// w105 block sees this one.
		state.w10 = state.w118 ^ state.w10;
		state.w77 = ~ state.w58 & state.w77;
		state.w77 = state.w70 ^ state.w77;
		state.w53 = state.w77 ^ state.w53;
		// The statements below build combinations of w53 with w29, w45 and the w110, w145, w78 and
		// w95 masks, gated by w37, w61 and w7. The results reach w2, w4, w16 and w22.
		state.w77 = state.w29 ^ state.w53;
		state.w77 = ~ state.w37 & state.w77;
		// w110 still holds w45 & w29 from the w29 block, so w70 here is w53 & w45 & w29 & ~w37.
		state.w70 = state.w53 & state.w110;
		state.w70 = state.w70 & ~ state.w37;
		state.w118 = state.w53 & state.w145;
		state.w118 = state.w78 ^ state.w118;
		state.w118 = state.w118 & ~ state.w37;
		state.w64 = state.w53 & state.w78;
		state.w64 = state.w78 ^ state.w64;
		state.w91 = state.w53 & ~ state.w29;
		state.w91 = state.w91 & state.w37;
		state.w104 = state.w53 & ~ state.w45;
		state.w113 = state.w104 ^ state.w113;
		state.w113 = state.w61 & state.w113;
		state.w104 = state.w53 & ~ state.w45;
		state.w104 = state.w94 ^ state.w104;
		state.w118 = state.w104 ^ state.w118;
		state.w113 = state.w118 ^ state.w113;
		state.w113 = state.w113 | state.w7;
		state.w118 = state.w95 ^ state.w53;
		state.w118 = state.w118 ^ state.w37;
		state.w104 = state.w53 & ~ state.w29;
		state.w104 = state.w29 ^ state.w104;
		state.w164 = state.w104 & ~ state.w37;
		state.w164 = state.w78 ^ state.w164;
		state.w104 = state.w37 | state.w104;
		state.w104 = state.w53 ^ state.w104;
		state.w104 = state.w61 & state.w104;
		state.w104 = state.w164 ^ state.w104;
		state.w113 = state.w104 ^ state.w113;
		// w2 changes here and is paired with w149. w113, w104 and the first w125 are all w2 &
		// ~w149, and w125 then becomes w2 ^ (w2 & ~w149), which is w2 & w149.
		state.w2 = state.w113 ^ state.w2;
		state.w113 = state.w2 & ~ state.w149;
		state.w104 = state.w2 & ~ state.w149;
		state.w164 = state.w162 & state.w2;
		state.w164 = state.w10 | state.w164;
		state.w125 = state.w2 & ~ state.w149;
		state.w125 = state.w2 ^ state.w125;
		state.w112 = state.w86 & ~ state.w2;
		state.w101 = state.w2 & ~ state.w160;
		state.w101 = state.w101 & ~ state.w10;
		state.w103 = state.w53 & ~ state.w29;
		state.w103 = state.w110 ^ state.w103;
		state.w73 = state.w103 ^ state.w73;
		state.w73 = state.w61 & state.w73;
		state.w103 = state.w53 & state.w110;
		state.w103 = state.w78 ^ state.w103;
		state.w25 = state.w53 & state.w45;
		state.w91 = state.w25 ^ state.w91;
		state.w91 = state.w61 & state.w91;
		state.w91 = state.w70 ^ state.w91;
		state.w91 = state.w7 | state.w91;
		state.w25 = state.w37 | state.w25;
		state.w25 = state.w64 ^ state.w25;
		state.w73 = state.w25 ^ state.w73;
		state.w95 = state.w53 & state.w95;
		state.w95 = state.w29 ^ state.w95;
		state.w69 = state.w95 ^ state.w69;
		state.w69 = state.w61 & ~ state.w69;
		state.w145 = state.w145 ^ state.w53;
		state.w95 = state.w53 & ~ state.w110;
		state.w95 = state.w143 ^ state.w95;
		state.w95 = state.w37 & ~ state.w95;
		state.w95 = state.w103 ^ state.w95;
		state.w87 = state.w95 ^ state.w87;
		state.w91 = state.w87 ^ state.w91;
		// w4 changes here. w91 = w12 & w4 uses the w12 updated in the w63 block.
		state.w4 = state.w91 ^ state.w4;
		state.w91 = state.w12 & state.w4;
		// The products of w4 and w26 below are masked with w50. w25 = w4 & ~(w4 & ~w26) reduces to
		// w4 & w26, and w143 = w4 & ~w26 serves as a mask several times before it is turned into
		// w26 ^ (w50 & ~w143).
		state.w87 = state.w4 & state.w26;
		state.w95 = state.w50 & state.w87;
		state.w111 = state.w87 ^ state.w111;
		state.w143 = state.w4 & ~ state.w26;
		state.w25 = state.w4 & ~ state.w143;
		state.w64 = state.w50 & ~ state.w25;
		state.w70 = state.w50 & ~ state.w143;
		// w17, w142, w123 and w158 all start as w50 & w143. Of these, w142, w123 and w158 are
		// later XORed with different terms.
		state.w17 = state.w50 & state.w143;
		state.w142 = state.w50 & state.w143;
		state.w123 = state.w50 & state.w143;
		state.w123 = state.w26 ^ state.w123;
		state.w95 = state.w143 ^ state.w95;
		state.w158 = state.w50 & state.w143;
		state.w143 = state.w50 & ~ state.w143;
		state.w143 = state.w26 ^ state.w143;
		state.w18 = state.w50 & ~ state.w4;
		state.w18 = state.w4 ^ state.w18;
		state.w140 = state.w26 ^ state.w4;
		state.w70 = state.w140 ^ state.w70;
		state.w120 = state.w50 & ~ state.w140;
		state.w120 = state.w87 ^ state.w120;
		state.w87 = state.w50 & state.w140;
		state.w87 = state.w25 ^ state.w87;
		// w25 is reused as w26 | w4 once its w4 & w26 value has fed w64 and w87.
		state.w25 = state.w26 | state.w4;
		state.w158 = state.w25 ^ state.w158;
		state.w64 = state.w25 ^ state.w64;
		state.w141 = state.w50 & ~ state.w4;
		state.w141 = state.w140 ^ state.w141;
		state.w79 = state.w50 & ~ state.w4;
		state.w79 = state.w25 ^ state.w79;
		state.w25 = state.w26 & ~ state.w4;
		state.w147 = state.w50 & state.w25;
		state.w142 = state.w25 ^ state.w142;
		// w25 holds w26 & ~w4 here, so w137 = w25 | w4 equals w26 | w4.
		state.w137 = state.w25 | state.w4;
		state.w128 = state.w50 & state.w137;
		state.w128 = state.w140 ^ state.w128;
		state.w131 = state.w50 & state.w137;
		state.w131 = state.w26 ^ state.w131;
		state.w154 = state.w53 & ~ state.w94;
		state.w154 = state.w78 ^ state.w154;
		state.w154 = state.w37 | state.w154;
		state.w154 = state.w103 ^ state.w154;
		state.w69 = state.w154 ^ state.w69;
		state.w69 = state.w69 & ~ state.w7;
		state.w69 = state.w73 ^ state.w69;
		state.w16 = state.w69 ^ state.w16;
		// w16 changes here. w69 = w32 ^ (w16 & ~w32) equals w16 | w32, and w73, w154 and w103 hold
		// w16 & ~w32, w16 ^ w32 and w16 & w32.
		state.w69 = state.w16 & ~ state.w32;
		state.w69 = state.w32 ^ state.w69;
		state.w73 = state.w16 & ~ state.w32;
		state.w154 = state.w32 ^ state.w16;
		state.w103 = state.w16 & state.w32;
		state.w94 = state.w53 & ~ state.w94;
		state.w94 = state.w110 ^ state.w94;
		state.w77 = state.w94 ^ state.w77;
		state.w94 = state.w61 & ~ state.w77;
		state.w94 = state.w118 ^ state.w94;
		state.w77 = state.w61 & state.w77;
		state.w118 = state.w45 ^ state.w53;
		state.w118 = state.w118 & ~ state.w37;
		state.w118 = state.w145 ^ state.w118;
		state.w77 = state.w118 ^ state.w77;
		state.w77 = state.w77 & ~ state.w7;
		state.w77 = state.w94 ^ state.w77;
		// w22 changes here and is paired with the updated w60 and w30. w77 = w60 | w22 is split
		// into w94, w145 and w132 before w77 is reused as w22 & ~w60.
		state.w22 = state.w77 ^ state.w22;
		state.w77 = state.w60 | state.w22;
		state.w48 = state.w77 ^ state.w48;
		state.w94 = state.w77 & ~ state.w60;
		state.w94 = state.w30 | state.w94;
		state.w118 = state.w22 & state.w60;
		state.w145 = state.w30 | state.w118;
		state.w145 = state.w77 ^ state.w145;
		// w110 changes only now from w45 & w29. It becomes w30 | (w22 & w60) and then XORs in w22
		// & ~w60.
		state.w110 = state.w30 | state.w118;
		state.w78 = state.w60 & ~ state.w118;
		state.w132 = state.w78 ^ state.w30;
		state.w68 = state.w22 ^ state.w68;
		state.w82 = state.w22 ^ state.w60;
		state.w81 = state.w30 | state.w82;
		state.w81 = state.w118 ^ state.w81;
		state.w102 = state.w82 & ~ state.w30;
		state.w102 = state.w77 ^ state.w102;
		state.w77 = state.w22 & ~ state.w60;
		state.w110 = state.w77 ^ state.w110;
		state.w56 = state.w77 & ~ state.w30;
		state.w56 = state.w60 ^ state.w56;
		// w119 and w77 both take w77 & ~w30. w77 is then turned into w82 ^ that value, while w119
		// keeps it.
		state.w119 = state.w77 & ~ state.w30;
		state.w77 = state.w77 & ~ state.w30;
		state.w77 = state.w82 ^ state.w77;
		// w88 absorbs w146, is set wherever w28 is set, and XORs in w80. It stays unchanged until
		// it selects with w58 a second time.
		state.w88 = state.w146 ^ state.w88;
		state.w88 = state.w28 | state.w88;
		state.w88 = state.w80 ^ state.w88;
		state.w80 = state.w58 & ~ state.w88;
		state.w80 = state.w129 ^ state.w80;
		// w49 changes here and gates the values prepared in the w96 block: w138, w72, w150, w74,
		// w155, w13 and w151 are set or cleared by w49, and w144 loses its bits.
		state.w49 = state.w80 ^ state.w49;
		state.w138 = state.w49 | state.w138;
		state.w138 = state.w99 ^ state.w138;
		state.w138 = state.w134 | state.w138;
		state.w72 = state.w49 | state.w72;
		state.w72 = state.w127 ^ state.w72;
		state.w150 = state.w49 | state.w150;
		state.w150 = state.w66 ^ state.w150;
		state.w150 = state.w150 & ~ state.w134;
		state.w144 = state.w144 & ~ state.w49;
		state.w144 = state.w100 ^ state.w144;
		state.w74 = state.w49 | state.w74;
		state.w74 = state.w106 ^ state.w74;
		state.w74 = state.w134 | state.w74;
		state.w74 = state.w144 ^ state.w74;
		// w14 changes here. Its earlier reads as a gate used the incoming value.
		state.w14 = state.w74 ^ state.w14;
		state.w74 = state.w14 | state.w30;
		state.w144 = state.w1 & ~ state.w14;
		state.w155 = state.w49 | state.w155;
		state.w155 = state.w163 ^ state.w155;
		state.w138 = state.w155 ^ state.w138;
		// w0 changes here. w54 & ~w0 is stored five times (w155, w163, w66, w127, w99) and w54 &
		// w0 twice (w106, w100), so each copy can be narrowed differently.
		state.w0 = state.w138 ^ state.w0;
		state.w138 = state.w32 & ~ state.w0;
		// Gives w138 = w8 & ~(w32 & ~w0): the bits of w8, except where w32 is set and w0 is clear.
		state.w138 = state.w8 & ~ state.w138;
		state.w155 = state.w54 & ~ state.w0;
		state.w163 = state.w54 & ~ state.w0;
		state.w106 = state.w54 & state.w0;
		state.w100 = state.w54 & state.w0;
		state.w100 = state.w30 & ~ state.w100;
		state.w66 = state.w54 & ~ state.w0;
		state.w73 = state.w0 & state.w73;
		state.w154 = state.w154 & ~ state.w0;
		state.w127 = state.w54 & ~ state.w0;
		state.w127 = state.w127 & state.w30;
		state.w99 = state.w54 & ~ state.w0;
		state.w13 = state.w13 & ~ state.w49;
		state.w13 = state.w153 ^ state.w13;
		state.w13 = state.w134 | state.w13;
		state.w13 = state.w72 ^ state.w13;
		state.w36 = state.w13 ^ state.w36;
		state.w151 = state.w151 & ~ state.w49;
		state.w151 = state.w126 ^ state.w151;
		state.w150 = state.w151 ^ state.w150;
		// w105 changes here and pairs with the w26/w34 products stored earlier (w114, w92, w86,
		// w160, w162 and w34 itself), masked by w2 and w10.
		state.w105 = state.w150 ^ state.w105;
		state.w150 = state.w105 & state.w160;
		state.w150 = state.w150 & ~ state.w2;
		state.w151 = state.w160 ^ state.w105;
		state.w151 = state.w2 | state.w151;
		state.w126 = state.w105 & state.w34;
		state.w126 = state.w33 ^ state.w126;
		state.w33 = state.w126 & ~ state.w2;
		state.w13 = state.w105 & state.w114;
		state.w13 = state.w2 | state.w13;
		state.w72 = state.w105 & ~ state.w92;
		state.w72 = state.w86 ^ state.w72;
		state.w112 = state.w72 ^ state.w112;
		state.w112 = state.w112 & ~ state.w10;
		state.w112 = state.w150 ^ state.w112;
		state.w150 = state.w105 & ~ state.w34;
		state.w150 = state.w86 ^ state.w150;
		state.w13 = state.w150 ^ state.w13;
		state.w150 = state.w105 & state.w34;
		state.w150 = state.w34 ^ state.w150;
		state.w150 = state.w2 | state.w150;
		state.w162 = state.w105 & state.w162;
		state.w151 = state.w162 ^ state.w151;
		state.w151 = state.w151 | state.w10;
		state.w162 = state.w105 & state.w34;
		state.w162 = state.w160 ^ state.w162;
		state.w162 = state.w162 & ~ state.w2;
		state.w162 = state.w126 ^ state.w162;
		state.w162 = state.w162 & ~ state.w10;
		state.w162 = state.w13 ^ state.w162;
		// The w13 built above has already been consumed by w162, so w13 restarts as w10 & (w2 |
		// w105).
		state.w13 = state.w2 | state.w105;
		state.w13 = state.w10 & state.w13;
		state.w126 = state.w105 & ~ state.w86;
		state.w126 = state.w34 ^ state.w126;
		state.w153 = state.w2 | state.w126;
		state.w80 = state.w105 & ~ state.w34;
		state.w80 = state.w2 | state.w80;
		state.w80 = state.w126 ^ state.w80;
		state.w92 = state.w105 & ~ state.w92;
		state.w92 = state.w160 ^ state.w92;
		state.w126 = state.w105 & state.w160;
		state.w126 = state.w26 ^ state.w126;
		state.w126 = state.w2 | state.w126;
		state.w126 = state.w72 ^ state.w126;
		state.w101 = state.w126 ^ state.w101;
		state.w126 = state.w105 & ~ state.w26;
		state.w126 = state.w86 ^ state.w126;
		state.w150 = state.w126 ^ state.w150;
		state.w13 = state.w150 ^ state.w13;
		state.w150 = state.w10 | state.w150;
		state.w150 = state.w80 ^ state.w150;
		state.w33 = state.w126 ^ state.w33;
		state.w33 = state.w33 | state.w10;
		state.w33 = state.w92 ^ state.w33;
		state.w92 = state.w105 & ~ state.w160;
		state.w92 = state.w34 ^ state.w92;
		state.w92 = state.w92 & ~ state.w2;
		state.w151 = state.w92 ^ state.w151;
		state.w114 = state.w105 & state.w114;
		state.w114 = state.w160 ^ state.w114;
		state.w153 = state.w114 ^ state.w153;
		state.w164 = state.w153 ^ state.w164;
		// w88 and w129 are unchanged since w49 took w129 ^ (w58 & ~w88), so w35 now gets w129 ^
		// (w88 & ~w58), the complementary half of the same selection.
		state.w58 = state.w88 & ~ state.w58;
		state.w58 = state.w129 ^ state.w58;
		// w35 changes here and leads the final block with w19, w27, w57 and w3. The w161, w65,
		// w75, w157 and w130 values from the w51 block are finished with it.
		state.w35 = state.w58 ^ state.w35;
		state.w161 = state.w35 | state.w161;
		state.w161 = state.w133 ^ state.w161;
		state.w161 = state.w161 & state.w43;
		state.w65 = state.w65 & ~ state.w35;
		state.w65 = state.w108 ^ state.w65;
		state.w75 = state.w35 | state.w75;
		state.w75 = state.w97 ^ state.w75;
		// w97 = w19 & ~w35, so w108 = w19 & ~w97 reduces to w19 & w35.
		state.w97 = state.w19 & ~ state.w35;
		state.w108 = state.w19 & ~ state.w97;
		state.w133 = state.w3 | state.w108;
		// w27 | w108 goes into both w58 and w108: w108 is narrowed with w57 at once, while w58
		// waits to be XORed with w112.
		state.w58 = state.w27 | state.w108;
		state.w108 = state.w27 | state.w108;
		state.w108 = state.w57 & state.w108;
		state.w129 = state.w97 & ~ state.w27;
		state.w129 = state.w97 ^ state.w129;
		state.w129 = state.w57 & state.w129;
		state.w157 = state.w157 & ~ state.w35;
		state.w157 = state.w152 ^ state.w157;
		state.w161 = state.w157 ^ state.w161;
		// w6 changes here, after all its uses as a mask in the w30 chains. w161 = w122 ^ (w6 |
		// w122) leaves w6 & ~w122, which is then masked with w60 twice, into w157 and w161.
		state.w6 = state.w161 ^ state.w6;
		state.w161 = state.w6 | state.w122;
		state.w161 = state.w122 ^ state.w161;
		state.w157 = state.w161 & state.w60;
		state.w161 = state.w161 & state.w60;
		// Gives w152 = w52 & ~(w60 & ~w6), reading the w52 updated in the w29 block.
		state.w152 = state.w60 & ~ state.w6;
		state.w152 = state.w52 & ~ state.w152;
		state.w88 = state.w6 | state.w122;
		state.w153 = state.w88 & ~ state.w60;
		state.w88 = state.w60 | state.w88;
		state.w114 = state.w35 ^ state.w27;
		state.w114 = state.w57 & state.w114;
		state.w160 = state.w35 & ~ state.w27;
		state.w160 = state.w19 ^ state.w160;
		state.w160 = state.w57 & ~ state.w160;
		state.w160 = state.w19 ^ state.w160;
		state.w160 = state.w3 | state.w160;
		state.w160 = state.w129 ^ state.w160;
		// w160 is cleared where w11 is set. w11 was updated with the gated w114 result earlier in
		// the round.
		state.w160 = state.w160 & ~ state.w11;
		state.w130 = state.w35 | state.w130;
		state.w130 = state.w59 ^ state.w130;
		state.w130 = state.w43 & ~ state.w130;
		state.w130 = state.w65 ^ state.w130;
		// w135 changes here and gates the w105-block results: w151, w101 and w125 lose its bits,
		// while w112 and w33 gain them. The results reach w39, w45 and w134, and w33 also XORs in
		// w43.
		state.w135 = state.w130 ^ state.w135;
		state.w151 = state.w151 & ~ state.w135;
		state.w151 = state.w13 ^ state.w151;
		state.w39 = state.w151 ^ state.w39;
		state.w101 = state.w101 & ~ state.w135;
		state.w101 = state.w164 ^ state.w101;
		// w45 is updated a second time, on top of the change at the start of the round.
		state.w45 = state.w101 ^ state.w45;
		state.w101 = state.w2 & ~ state.w135;
		state.w112 = state.w135 | state.w112;
		state.w112 = state.w162 ^ state.w112;
		state.w134 = state.w112 ^ state.w134;
		state.w33 = state.w135 | state.w33;
		state.w33 = state.w150 ^ state.w33;
		state.w33 = state.w33 ^ state.w43;
		state.w125 = state.w125 & ~ state.w135;
		state.w76 = state.w35 | state.w76;
		state.w76 = state.w107 ^ state.w76;
		state.w76 = state.w76 & state.w43;
		// w107 = w35 ^ w19 is folded into w159. w150 keeps w159 ^ w57, and w159 itself then gains
		// the bits of w57.
		state.w107 = state.w35 ^ state.w19;
		state.w159 = state.w107 ^ state.w159;
		state.w150 = state.w159 ^ state.w57;
		state.w159 = state.w57 | state.w159;
		// w112 = w35 & ~w19 seeds the last products. w164 and w151 both start as w112 & ~w27,
		// equal to w35 & ~w19 & ~w27, but only w151 is then XORed with w97.
		state.w112 = state.w35 & ~ state.w19;
		state.w162 = state.w112 ^ state.w27;
		state.w162 = state.w162 ^ state.w57;
		state.w93 = state.w112 ^ state.w93;
		state.w108 = state.w93 ^ state.w108;
		state.w108 = state.w108 & ~ state.w3;
		state.w164 = state.w112 & ~ state.w27;
		state.w151 = state.w112 & ~ state.w27;
		state.w151 = state.w97 ^ state.w151;
		state.w58 = state.w112 ^ state.w58;
		state.w13 = state.w57 & ~ state.w58;
		state.w13 = state.w151 ^ state.w13;
		state.w108 = state.w13 ^ state.w108;
		state.w58 = state.w57 & state.w58;
		// w35 & ~w27 is taken twice into w13: once XORed with w97 and passed into w114, and once
		// to give w13 = w57 & ~(w35 & ~w27).
		state.w13 = state.w35 & ~ state.w27;
		state.w13 = state.w97 ^ state.w13;
		state.w114 = state.w13 ^ state.w114;
		state.w114 = state.w114 & ~ state.w3;
		state.w13 = state.w35 & ~ state.w27;
		state.w13 = state.w57 & ~ state.w13;
		// The last statements leave w151 = w97 ^ (w27 | w35) and w130 = w151 | w57 in state.
		// Neither is folded into another word before the method returns.
		state.w151 = state.w27 | state.w35;
		state.w151 = state.w97 ^ state.w151;
		state.w130 = state.w151 | state.w57;
	}// end permute

}
