/*
 * Runs one fixed boolean circuit over the words of a shared CipherState and overwrites many of
 * them in place. The single type is a BlockTransform that receives the state at construction. Its
 * transform method is one straight-line run of AND, OR, XOR and AND-NOT steps, with no branches or
 * loops. Because no shifts or arithmetic appear, each bit position of every word is computed
 * independently, so each word works as a set of parallel one-bit lanes. Many words serve as
 * inputs, scratch space and results in turn, so the order of the assignments decides which value
 * each read sees.
 */
package unnamed;

/**
 * Keeps no data of its own besides the state reference. Everything transform computes is left in
 * that shared object, so other code holding the same CipherState sees the new word values once the
 * call returns.
 */
final class SerpentSbox implements BlockTransform {

    /**
     * Final, so the reference is fixed for the life of the object, but every transform call reads
     * and overwrites the words behind it.
     */
    final CipherState state;

    SerpentSbox(CipherState state) {
        // Stored as given, with no copy and no null check. A null state only fails, with a
        // NullPointerException, when transform first reads a word through it.
        this.state = state;
    }

    // Fixed network of bitwise gates over the shared state words; the byte arrays are not read or written.
    @Override
    public void transform(byte[] input, byte[] output) {
        // The words are never reset. This first step mixes x120, x160 and x25 as they stand on
        // entry, so each call's outcome depends on what an earlier call or other code left in the
        // state, and repeating a call does not give the same words twice.
        state.x160 = state.x120 ^ state.x160;
        state.x160 = state.x160 ^ state.x25;
        // x148 is updated by XOR instead of being replaced, so its earlier bits are kept and
        // flipped only where x160 is set. For example, x148 = 1010 with x160 = 0110 becomes 1100.
        // This must happen before x160 is recomputed from x150 and x39 a few steps on.
        state.x148 = state.x160 ^ state.x148;
        state.x121 = state.x25 & state.x121;
        // This is the last read of x150 before it is rebuilt as x1 ^ x55. Swapping this step with
        // the next would feed the new x150 into x121 instead of the entry value.
        state.x121 = state.x150 ^ state.x121;
        state.x150 = state.x1 ^ state.x55;
        state.x160 = state.x150 ^ state.x39;
        // Together with the next step this gives x39 & ~x150: ORing in x150 and then XORing it
        // back out clears exactly the x150 lanes. Example: x39 = 1100 and x150 = 1010 give 1110,
        // then 0100, which is 1100 & ~1010.
        state.x120 = state.x39 | state.x150;
        state.x120 = state.x150 ^ state.x120;
        state.x73 = state.x120 ^ state.x73;
        // The OR is recomputed because x120 was just consumed into x73. The mask by ~x63 then
        // keeps only lanes where x63 is clear: with x39 | x150 = 1110 and x63 = 0110 the result is
        // 1000.
        state.x120 = state.x39 | state.x150;
        state.x120 = state.x120 & ~state.x63;
        state.x120 = state.x155 ^ state.x120;
        state.x145 = state.x120 ^ state.x145;
        // Alternating masks and XORs fold one input after another into x120. Bit i of the finished
        // value depends only on bit i of x1, x39, x55, x63, x138, x47 and the x73 built above.
        state.x120 = state.x1 & ~state.x39;
        state.x120 = state.x55 ^ state.x120;
        state.x120 = state.x63 | state.x120;
        state.x120 = state.x138 ^ state.x120;
        state.x120 = state.x47 | state.x120;
        state.x120 = state.x73 ^ state.x120;
        // x73 can be reused here because its accumulated value was consumed in the previous step.
        // x147 is still read at its entry value in this chain, because it is reassigned only
        // afterwards.
        state.x73 = state.x1 ^ state.x17;
        state.x73 = state.x73 & state.x25;
        state.x73 = state.x147 ^ state.x73;
        state.x73 = state.x63 & ~state.x73;
        state.x73 = state.x121 ^ state.x73;
        state.x99 = state.x73 ^ state.x99;
        state.x26 = state.x99 ^ state.x26;
        // x99 is folded into x26 before it becomes scratch, and then x99 = x26 & ~x42 and x73 =
        // x42 | x26. With x26 = 1100 and x42 = 1010 these are 0100 and 1110.
        state.x99 = state.x26 & ~state.x42;
        state.x73 = state.x42 | state.x26;
        // x147 = x55 & x1 stays unchanged until it is masked again much further down, so x138,
        // x135, x91 and the OR with x39 below all see this same value.
        state.x147 = state.x55 & state.x1;
        state.x138 = state.x147 & state.x63;
        state.x138 = state.x141 ^ state.x138;
        state.x138 = state.x138 & ~state.x47;
        state.x135 = state.x147 ^ state.x135;
        state.x70 = state.x135 ^ state.x70;
        state.x70 = state.x47 | state.x70;
        state.x135 = state.x147 & ~state.x39;
        state.x135 = state.x150 ^ state.x135;
        state.x135 = state.x63 | state.x135;
        state.x135 = state.x160 ^ state.x135;
        state.x85 = state.x135 ^ state.x85;
        // The OR with x31 forces those lanes to 1 before the XOR, so wherever x31 is set the
        // result is the complement of x72 in that lane.
        state.x85 = state.x85 | state.x31;
        state.x85 = state.x72 ^ state.x85;
        // x58 takes in the result first. Only then are x85 and x72 reused as x42 & ~x58 and x26 &
        // ~x58, and x72 has to be read in the step before this overwrite.
        state.x58 = state.x85 ^ state.x58;
        state.x85 = state.x42 & ~state.x58;
        state.x72 = state.x26 & ~state.x58;
        state.x135 = state.x39 | state.x147;
        state.x135 = state.x91 ^ state.x135;
        state.x91 = state.x147 & ~state.x39;
        // With the previous step this leaves x147 & x39: XORing a value with its x39-cleared part
        // keeps only the x39 lanes. For example, x147 = 1100 and x39 = 1010 give 0100, then 1000.
        // Since x147 is x55 & x1 here, x91 holds the lanes where x1, x55 and x39 are all set.
        state.x91 = state.x147 ^ state.x91;
        state.x150 = state.x91 & ~state.x63;
        state.x150 = state.x89 ^ state.x150;
        state.x138 = state.x150 ^ state.x138;
        state.x138 = state.x138 | state.x31;
        state.x138 = state.x120 ^ state.x138;
        // x60 is updated here and then, together with x6, x14 and x38, drives the run of
        // combinations that follows. Those steps must come after this XOR so that they see the new
        // x60.
        state.x60 = state.x138 ^ state.x60;
        state.x138 = state.x6 & state.x60;
        state.x120 = state.x6 & ~state.x60;
        state.x120 = state.x120 & state.x14;
        // x120 becomes x60, flipped in lanes where x6 and x14 are set and x60 is clear. Example:
        // x60 = 0011, x6 = 1110, x14 = 1100 give x6 & ~x60 = 1100, then 1100 after & x14, then
        // 1111.
        state.x120 = state.x60 ^ state.x120;
        state.x111 = state.x60 ^ state.x111;
        state.x150 = state.x60 & ~state.x38;
        state.x89 = state.x6 & state.x150;
        // The same x6 & x150 is written twice. x89 keeps this copy for the later OR with x30,
        // while x150 goes on to be XORed and masked. The copy must be taken before x150 is
        // overwritten here.
        state.x150 = state.x6 & state.x150;
        state.x150 = state.x60 ^ state.x150;
        state.x161 = state.x150 ^ state.x161;
        state.x150 = state.x150 & ~state.x14;
        state.x150 = state.x60 ^ state.x150;
        state.x141 = state.x38 & ~state.x60;
        state.x155 = state.x6 & state.x141;
        // (x6 & x141) ^ x141 equals x141 & ~x6. With x141 = x38 & ~x60, this keeps lanes set in
        // x38 and clear in both x60 and x6, and the next step also clears the x14 lanes.
        state.x155 = state.x141 ^ state.x155;
        state.x155 = state.x155 & ~state.x14;
        state.x141 = state.x6 & state.x141;
        state.x141 = state.x14 & ~state.x141;
        state.x141 = state.x111 ^ state.x141;
        state.x111 = state.x38 | state.x60;
        // x6 & ~(x38 | x60) selects lanes where x6 is set and both x38 and x60 are clear.
        state.x106 = state.x6 & ~state.x111;
        state.x138 = state.x111 ^ state.x138;
        state.x138 = state.x14 & ~state.x138;
        // (x38 | x60) & ~x60 reduces to x38 & ~x60, the same pattern x141 started from. Here it is
        // masked by ~x6 and XORed with x111 instead.
        state.x132 = state.x111 & ~state.x60;
        state.x132 = state.x6 & ~state.x132;
        state.x132 = state.x111 ^ state.x132;
        // x111 is reused as x38 & x60 after the last read of the OR. This AND survives until it is
        // masked by ~x30 further down, and the steps in between read it unchanged.
        state.x111 = state.x38 & state.x60;
        state.x97 = state.x111 ^ state.x6;
        state.x97 = state.x14 | state.x97;
        // x60 & ~(x38 & x60) simplifies to x60 & ~x38.
        state.x108 = state.x60 & ~state.x111;
        state.x110 = state.x6 & ~state.x108;
        state.x66 = state.x110 & state.x14;
        state.x110 = state.x14 | state.x110;
        state.x110 = state.x159 ^ state.x110;
        state.x108 = state.x6 & ~state.x108;
        state.x108 = state.x111 ^ state.x108;
        state.x97 = state.x108 ^ state.x97;
        state.x92 = state.x111 ^ state.x92;
        state.x92 = state.x14 & state.x92;
        state.x92 = state.x159 ^ state.x92;
        // x159 starts as x38 ^ x60. After it is read for x136, it is XORed with x6 to give the
        // three-way parity: lanes with x38, x60, x6 = 1, 1, 0 give 0, and lanes with 1, 0, 0 give
        // 1.
        state.x159 = state.x38 ^ state.x60;
        state.x136 = state.x6 & ~state.x159;
        state.x136 = state.x111 ^ state.x136;
        state.x138 = state.x136 ^ state.x138;
        state.x159 = state.x159 ^ state.x6;
        state.x66 = state.x159 ^ state.x66;
        // x91 still holds the lanes where x1, x55 and x39 are all set. x109 is read at its entry
        // value because it is reassigned only later.
        state.x157 = state.x91 ^ state.x157;
        state.x157 = state.x47 | state.x157;
        state.x157 = state.x109 ^ state.x157;
        state.x157 = state.x157 & ~state.x31;
        state.x157 = state.x145 ^ state.x157;
        state.x10 = state.x157 ^ state.x10;
        // x147 still equals x55 & x1, so x55 & ~x147 reduces to x55 & ~x1. For example, x55 = 1100
        // and x1 = 1010 give 0100.
        state.x147 = state.x55 & ~state.x147;
        state.x147 = state.x39 | state.x147;
        state.x147 = state.x154 ^ state.x147;
        state.x154 = state.x63 & ~state.x147;
        state.x154 = state.x160 ^ state.x154;
        state.x64 = state.x154 ^ state.x64;
        state.x147 = state.x147 & ~state.x63;
        state.x147 = state.x135 ^ state.x147;
        state.x70 = state.x147 ^ state.x70;
        state.x70 = state.x70 & ~state.x31;
        state.x70 = state.x64 ^ state.x70;
        // x8 is updated and then paired with x32 in every form the next steps need: AND, AND-NOT
        // in both directions, and OR.
        state.x8 = state.x70 ^ state.x8;
        state.x70 = state.x8 & ~state.x32;
        state.x64 = state.x8 & state.x32;
        // x147 and x135 receive the same x64 & ~x24 because each copy is later combined with a
        // different term, x145 and x76 respectively. In the same way, x64, x154 and x157 all start
        // as x8 & x32.
        state.x147 = state.x64 & ~state.x24;
        state.x135 = state.x64 & ~state.x24;
        state.x154 = state.x8 & state.x32;
        state.x160 = state.x8 & ~state.x32;
        // x32 ^ (x8 & ~x32) equals x8 | x32 because the two operands never share a set lane. For
        // example, x8 = 1100 and x32 = 1010 give 0100 ^ 1010 = 1110.
        state.x160 = state.x32 ^ state.x160;
        state.x157 = state.x8 & state.x32;
        state.x145 = state.x8 & ~state.x32;
        state.x109 = state.x9 & ~state.x1;
        state.x126 = state.x109 ^ state.x126;
        state.x126 = state.x126 & ~state.x63;
        state.x126 = state.x121 ^ state.x126;
        state.x151 = state.x126 ^ state.x151;
        // x30 is updated and then combined with x0 and x54 in a long run. Words such as x81, x121
        // and x66 are each set once and read by several later steps before they are reassigned.
        state.x30 = state.x151 ^ state.x30;
        state.x89 = state.x30 | state.x89;
        state.x89 = state.x120 ^ state.x89;
        state.x132 = state.x30 | state.x132;
        state.x132 = state.x108 ^ state.x132;
        state.x155 = state.x30 | state.x155;
        state.x155 = state.x97 ^ state.x155;
        state.x143 = state.x30 ^ state.x143;
        state.x97 = state.x0 | state.x30;
        // (x0 | x30) & ~x30 is x0 & ~x30: with x0 = 1100 and x30 = 1010 it is 0100. x120 then
        // flips x0 in lanes where x54 is set and this value is clear.
        state.x108 = state.x97 & ~state.x30;
        state.x120 = state.x54 & ~state.x108;
        state.x120 = state.x0 ^ state.x120;
        state.x151 = state.x54 & ~state.x97;
        state.x151 = state.x97 ^ state.x151;
        // x151 and x126 get the identical x54 & ~x97. x151 is then XORed with x97, while x126
        // waits to be XORed with x81.
        state.x126 = state.x54 & ~state.x97;
        state.x121 = state.x0 & state.x30;
        // x121 = x0 & x30 is ANDed with x54 three times, into x91, x159 and x136, because each
        // copy is finished differently. x159 keeps the bare AND for now.
        state.x91 = state.x54 & state.x121;
        state.x91 = state.x0 ^ state.x91;
        state.x159 = state.x54 & state.x121;
        state.x136 = state.x54 & state.x121;
        state.x136 = state.x30 ^ state.x136;
        state.x81 = state.x0 & ~state.x30;
        state.x126 = state.x81 ^ state.x126;
        state.x119 = state.x54 & state.x81;
        state.x77 = state.x81 ^ state.x54;
        state.x87 = state.x54 & state.x81;
        state.x87 = state.x30 ^ state.x87;
        state.x96 = state.x54 & state.x81;
        state.x163 = state.x54 & state.x81;
        state.x163 = state.x121 ^ state.x163;
        // x81 is overwritten only after every step above has read x0 & ~x30 from it. x119, x87,
        // x96, x163 and x81 all begin as x54 & x81.
        state.x81 = state.x54 & state.x81;
        // x111 still holds x38 & x60, so this keeps lanes where x38 and x60 are set and x30 is
        // clear. It then XORs in x106, which is reassigned right after this read.
        state.x111 = state.x111 & ~state.x30;
        state.x111 = state.x106 ^ state.x111;
        state.x106 = state.x54 & state.x30;
        state.x106 = state.x121 ^ state.x106;
        state.x164 = state.x30 & ~state.x0;
        state.x119 = state.x164 ^ state.x119;
        state.x164 = state.x54 & state.x164;
        state.x138 = state.x30 | state.x138;
        state.x138 = state.x141 ^ state.x138;
        state.x141 = state.x54 & state.x30;
        state.x141 = state.x0 ^ state.x141;
        state.x161 = state.x161 & ~state.x30;
        state.x161 = state.x92 ^ state.x161;
        state.x110 = state.x110 & ~state.x30;
        state.x110 = state.x66 ^ state.x110;
        state.x66 = state.x0 ^ state.x30;
        // x66 is first the XOR of x0 and x30 and is read by three steps. Only then is it
        // reassigned to x54 & ~x66 and XORed with x0; doing that earlier would change x92, x164
        // and x96.
        state.x92 = state.x54 & ~state.x66;
        state.x164 = state.x66 ^ state.x164;
        state.x96 = state.x66 ^ state.x96;
        state.x66 = state.x54 & ~state.x66;
        state.x66 = state.x0 ^ state.x66;
        state.x150 = state.x150 & ~state.x30;
        state.x150 = state.x83 ^ state.x150;
        // x109 here is x9 & ~x1 from above, not its entry value.
        state.x67 = state.x109 ^ state.x67;
        state.x122 = state.x67 ^ state.x122;
        state.x95 = state.x122 ^ state.x95;
        state.x95 = state.x33 & ~state.x95;
        state.x95 = state.x13 ^ state.x95;
        state.x40 = state.x95 ^ state.x40;
        // Once x40 is updated, x95 and x13 both start as x24 & ~x40, and x122 and x67 both start
        // as x40 | x24. Each copy is later folded with a different term built from x2.
        state.x95 = state.x24 & ~state.x40;
        state.x13 = state.x24 & ~state.x40;
        state.x122 = state.x40 | state.x24;
        state.x67 = state.x40 | state.x24;
        state.x109 = state.x17 | state.x1;
        // (x17 | x1) ^ x1 equals x17 & ~x1. For example, x17 = 1100 and x1 = 1010 give 1110 ^ 1010
        // = 0100.
        state.x109 = state.x1 ^ state.x109;
        state.x109 = state.x109 & state.x25;
        state.x109 = state.x156 ^ state.x109;
        state.x90 = state.x109 ^ state.x90;
        state.x90 = state.x33 & ~state.x90;
        state.x90 = state.x148 ^ state.x90;
        state.x12 = state.x90 ^ state.x12;
        // Reads x2 at its entry value. x2 is updated much further down, and only the steps after
        // that point see the new value.
        state.x104 = state.x104 & ~state.x2;
        state.x104 = state.x139 ^ state.x104;
        state.x80 = state.x104 ^ state.x80;
        state.x80 = state.x56 | state.x80;
        state.x80 = state.x124 ^ state.x80;
        // x37 is updated and then used as a lane selector. Each pair below forms (x37 & a) ^ b or
        // (x37 & ~a) ^ b, which leaves b where x37 is clear and gives b ^ a, or b ^ ~a, where it
        // is set. For a = 0011, b = 0110 and x37 = 1010, the first form gives 0010 ^ 0110 = 0100.
        state.x37 = state.x80 ^ state.x37;
        state.x68 = state.x37 & state.x68;
        state.x68 = state.x18 ^ state.x68;
        state.x68 = state.x68 | state.x61;
        // x18 is reused only after its entry value was folded into x68. x75 is read here before it
        // is itself reassigned as x37 & x75 a few steps later.
        state.x18 = state.x37 & state.x75;
        state.x18 = state.x65 ^ state.x18;
        state.x18 = state.x130 | state.x18;
        state.x140 = state.x37 & state.x140;
        state.x140 = state.x94 ^ state.x140;
        state.x78 = state.x37 & ~state.x78;
        state.x78 = state.x128 ^ state.x78;
        state.x74 = state.x37 & state.x74;
        state.x74 = state.x76 ^ state.x74;
        state.x74 = state.x74 | state.x61;
        // x118 keeps its entry value until it is reassigned further down. So this mask and the
        // later x37 & ~x118 are equal and differ only in what they are XORed with.
        state.x76 = state.x37 & ~state.x118;
        state.x76 = state.x79 ^ state.x76;
        state.x18 = state.x76 ^ state.x18;
        state.x75 = state.x37 & state.x75;
        state.x75 = state.x144 ^ state.x75;
        state.x75 = state.x130 | state.x75;
        state.x125 = state.x37 & state.x125;
        state.x125 = state.x71 ^ state.x125;
        state.x125 = state.x125 & ~state.x61;
        state.x84 = state.x37 & ~state.x84;
        state.x84 = state.x69 ^ state.x84;
        state.x68 = state.x84 ^ state.x68;
        // x16 is updated and then combined with x8, x32, x24 and x0. The order matters because
        // x68, x84, x145, x71 and x79 are each set, read and reused several times within this run.
        state.x16 = state.x68 ^ state.x16;
        state.x68 = state.x32 & state.x16;
        state.x157 = state.x68 ^ state.x157;
        state.x157 = state.x24 | state.x157;
        state.x84 = state.x32 & ~state.x68;
        state.x84 = state.x8 & ~state.x84;
        state.x84 = state.x68 ^ state.x84;
        state.x69 = state.x8 & state.x68;
        state.x71 = state.x8 & state.x16;
        state.x144 = state.x71 & ~state.x24;
        state.x144 = state.x160 ^ state.x144;
        state.x71 = state.x24 | state.x71;
        state.x76 = state.x32 & ~state.x16;
        state.x76 = state.x76 ^ state.x8;
        state.x135 = state.x76 ^ state.x135;
        state.x135 = state.x135 & ~state.x0;
        state.x79 = state.x16 & ~state.x32;
        state.x128 = state.x8 & state.x79;
        state.x128 = state.x68 ^ state.x128;
        state.x128 = state.x24 | state.x128;
        state.x128 = state.x84 ^ state.x128;
        state.x154 = state.x79 ^ state.x154;
        state.x84 = state.x154 & ~state.x24;
        state.x84 = state.x70 ^ state.x84;
        state.x84 = state.x84 & ~state.x0;
        state.x84 = state.x144 ^ state.x84;
        state.x154 = state.x24 & ~state.x154;
        state.x154 = state.x70 ^ state.x154;
        state.x154 = state.x0 | state.x154;
        state.x144 = state.x79 & ~state.x0;
        // x128, x154 and x144 read x79 above before it is widened here by ORing in x24.
        state.x79 = state.x79 | state.x24;
        state.x68 = state.x16 | state.x32;
        // x68 is now x16 | x32. x94 is first x68 ^ x8 and is then reused as (x16 | x32) & ~x32,
        // which is x16 & ~x32.
        state.x94 = state.x68 ^ state.x8;
        state.x157 = state.x94 ^ state.x157;
        state.x94 = state.x68 & ~state.x32;
        state.x145 = state.x94 ^ state.x145;
        state.x65 = state.x145 | state.x24;
        state.x65 = state.x64 ^ state.x65;
        state.x65 = state.x65 & ~state.x0;
        state.x145 = state.x145 | state.x24;
        state.x145 = state.x76 ^ state.x145;
        state.x154 = state.x145 ^ state.x154;
        state.x145 = state.x8 & ~state.x68;
        state.x145 = state.x68 ^ state.x145;
        state.x145 = state.x24 & ~state.x145;
        state.x145 = state.x160 ^ state.x145;
        state.x144 = state.x145 ^ state.x144;
        // x145 is reused as the XOR of x16 and x32 and feeds x160, x71, x147 and x69. x147 still
        // holds x64 & ~x24 at that point.
        state.x145 = state.x16 ^ state.x32;
        state.x160 = state.x8 & state.x145;
        state.x160 = state.x94 ^ state.x160;
        state.x79 = state.x160 ^ state.x79;
        state.x79 = state.x79 & ~state.x0;
        state.x79 = state.x128 ^ state.x79;
        state.x71 = state.x145 ^ state.x71;
        state.x135 = state.x71 ^ state.x135;
        state.x147 = state.x145 ^ state.x147;
        state.x147 = state.x0 | state.x147;
        state.x147 = state.x157 ^ state.x147;
        state.x69 = state.x145 ^ state.x69;
        state.x69 = state.x24 & state.x69;
        state.x69 = state.x70 ^ state.x69;
        state.x65 = state.x69 ^ state.x65;
        state.x115 = state.x37 & state.x115;
        state.x115 = state.x131 ^ state.x115;
        state.x75 = state.x115 ^ state.x75;
        state.x118 = state.x37 & ~state.x118;
        state.x118 = state.x133 ^ state.x118;
        state.x118 = state.x118 | state.x130;
        state.x107 = state.x37 & ~state.x107;
        state.x107 = state.x114 ^ state.x107;
        state.x107 = state.x107 & ~state.x61;
        state.x107 = state.x78 ^ state.x107;
        // x22 is updated and then selects between pairs of earlier results lane by lane. For
        // example, x89 becomes x150 where x22 is clear and x89 ^ x150 where it is set.
        state.x22 = state.x107 ^ state.x22;
        state.x111 = state.x22 & ~state.x111;
        state.x111 = state.x110 ^ state.x111;
        state.x29 = state.x111 ^ state.x29;
        state.x89 = state.x89 & state.x22;
        state.x89 = state.x150 ^ state.x89;
        state.x33 = state.x89 ^ state.x33;
        state.x132 = state.x22 & ~state.x132;
        state.x132 = state.x138 ^ state.x132;
        state.x51 = state.x132 ^ state.x51;
        state.x161 = state.x22 & ~state.x161;
        state.x161 = state.x155 ^ state.x161;
        state.x55 = state.x161 ^ state.x55;
        state.x117 = state.x37 & ~state.x117;
        state.x117 = state.x142 ^ state.x117;
        state.x118 = state.x117 ^ state.x118;
        state.x117 = state.x59 & state.x118;
        state.x117 = state.x75 ^ state.x117;
        // x62 is updated and then masks many earlier words through x & ~x62 or x62 | x. x38 and
        // x46 add further masks before the results reach x11, x31, x9, x27, x41 and x61.
        state.x62 = state.x117 ^ state.x62;
        state.x117 = state.x163 & ~state.x62;
        state.x117 = state.x66 ^ state.x117;
        state.x117 = state.x38 & ~state.x117;
        state.x66 = state.x120 & ~state.x62;
        state.x66 = state.x136 ^ state.x66;
        state.x97 = state.x97 & ~state.x62;
        state.x97 = state.x91 ^ state.x97;
        state.x97 = state.x38 & ~state.x97;
        state.x87 = state.x87 & ~state.x62;
        state.x87 = state.x120 ^ state.x87;
        state.x91 = state.x62 & ~state.x119;
        state.x91 = state.x121 ^ state.x91;
        state.x151 = state.x151 & ~state.x62;
        state.x151 = state.x30 ^ state.x151;
        state.x97 = state.x151 ^ state.x97;
        state.x97 = state.x46 | state.x97;
        state.x151 = state.x120 & ~state.x62;
        state.x151 = state.x163 ^ state.x151;
        state.x151 = state.x38 & state.x151;
        state.x141 = state.x62 | state.x141;
        state.x141 = state.x77 ^ state.x141;
        state.x151 = state.x141 ^ state.x151;
        state.x97 = state.x151 ^ state.x97;
        state.x11 = state.x97 ^ state.x11;
        state.x65 = state.x65 & ~state.x62;
        state.x65 = state.x154 ^ state.x65;
        state.x31 = state.x65 ^ state.x31;
        // The next seven steps derive every pairwise relation of x31 and x55. With x31 = 1100 and
        // x55 = 1010: x65 (OR) = 1110, x97 = 0100, x151 (AND) = 1000, x141 = 0010, x77 = 0100,
        // x136 (XOR) = 0110, x142 = 0010. x97 equals x77 and x141 equals x142, and each copy is
        // used differently later.
        state.x65 = state.x31 | state.x55;
        state.x97 = state.x65 & ~state.x55;
        state.x151 = state.x55 & state.x31;
        state.x141 = state.x55 & ~state.x151;
        state.x77 = state.x31 & ~state.x55;
        state.x136 = state.x31 ^ state.x55;
        state.x142 = state.x55 & ~state.x31;
        state.x96 = state.x96 & ~state.x62;
        state.x96 = state.x108 ^ state.x96;
        state.x108 = state.x62 | state.x164;
        state.x108 = state.x126 ^ state.x108;
        state.x108 = state.x38 & ~state.x108;
        state.x108 = state.x87 ^ state.x108;
        state.x84 = state.x62 | state.x84;
        state.x84 = state.x135 ^ state.x84;
        state.x84 = state.x84 ^ state.x130;
        state.x135 = state.x62 & ~state.x0;
        state.x135 = state.x163 ^ state.x135;
        state.x135 = state.x38 & state.x135;
        state.x135 = state.x91 ^ state.x135;
        state.x135 = state.x46 | state.x135;
        state.x135 = state.x108 ^ state.x135;
        state.x9 = state.x135 ^ state.x9;
        state.x159 = state.x159 & ~state.x62;
        state.x159 = state.x81 ^ state.x159;
        state.x159 = state.x38 & ~state.x159;
        state.x159 = state.x66 ^ state.x159;
        state.x106 = state.x62 | state.x106;
        state.x106 = state.x119 ^ state.x106;
        state.x117 = state.x106 ^ state.x117;
        state.x79 = state.x62 & ~state.x79;
        state.x79 = state.x154 ^ state.x79;
        state.x27 = state.x79 ^ state.x27;
        state.x79 = state.x0 & ~state.x62;
        state.x79 = state.x143 ^ state.x79;
        state.x79 = state.x38 & ~state.x79;
        state.x144 = state.x144 & ~state.x62;
        state.x144 = state.x147 ^ state.x144;
        state.x41 = state.x144 ^ state.x41;
        // After x41 takes in x144, the words x144, x147, x154, x119 and x66 all receive x33 & x41,
        // and x143 gets x33 & ~x41. x106 ends as x41 ^ (x33 & ~x41), which is x33 | x41. With x33
        // = 1100 and x41 = 1010 these are 1000, 0100 and 1110.
        state.x144 = state.x33 & state.x41;
        state.x147 = state.x33 & state.x41;
        state.x143 = state.x33 & ~state.x41;
        state.x154 = state.x33 & state.x41;
        state.x106 = state.x33 & ~state.x41;
        state.x106 = state.x41 ^ state.x106;
        state.x119 = state.x33 & state.x41;
        state.x66 = state.x33 & state.x41;
        state.x120 = state.x62 | state.x120;
        state.x120 = state.x92 ^ state.x120;
        state.x79 = state.x120 ^ state.x79;
        state.x79 = state.x79 & ~state.x46;
        state.x79 = state.x159 ^ state.x79;
        state.x61 = state.x79 ^ state.x61;
        // x79 is reused as x61 ^ x31. No step touches it until it is masked by ~x23, once x23 is
        // updated further down.
        state.x79 = state.x61 ^ state.x31;
        state.x121 = state.x62 | state.x121;
        state.x121 = state.x164 ^ state.x121;
        state.x121 = state.x38 & ~state.x121;
        state.x121 = state.x96 ^ state.x121;
        state.x121 = state.x46 | state.x121;
        state.x121 = state.x117 ^ state.x121;
        state.x121 = state.x121 ^ state.x59;
        state.x118 = state.x118 | state.x59;
        state.x118 = state.x75 ^ state.x118;
        state.x52 = state.x118 ^ state.x52;
        // These three steps give x52 | (x36 & ~x28): where x52 is set the masked term is 0 and the
        // XOR returns 1, and where x52 is clear it returns x36 & ~x28. Example: x52 = 0011, x28 =
        // 0101, x36 = 1100 give 1011.
        state.x118 = state.x28 | state.x52;
        state.x118 = state.x36 & ~state.x118;
        state.x118 = state.x52 ^ state.x118;
        state.x75 = state.x52 & ~state.x28;
        // x52 & ~(x52 & ~x28) reduces to x52 & x28.
        state.x117 = state.x52 & ~state.x75;
        state.x96 = state.x44 | state.x117;
        state.x164 = state.x36 & state.x75;
        state.x164 = state.x75 ^ state.x164;
        state.x152 = state.x75 ^ state.x152;
        state.x152 = state.x152 & ~state.x44;
        state.x152 = state.x123 ^ state.x152;
        // x6 is written only once, near the end, so every read of it, this mask included, sees the
        // value it held on entry.
        state.x152 = state.x6 & state.x152;
        state.x159 = state.x36 & state.x75;
        state.x129 = state.x75 ^ state.x129;
        state.x152 = state.x129 ^ state.x152;
        state.x152 = state.x152 & ~state.x60;
        state.x129 = state.x36 & ~state.x52;
        state.x102 = state.x52 ^ state.x102;
        state.x102 = state.x102 & ~state.x44;
        state.x102 = state.x52 ^ state.x102;
        state.x102 = state.x6 & state.x102;
        state.x102 = state.x118 ^ state.x102;
        state.x102 = state.x60 | state.x102;
        state.x118 = state.x52 & ~state.x44;
        state.x118 = state.x164 ^ state.x118;
        state.x118 = state.x6 & state.x118;
        state.x118 = state.x112 ^ state.x118;
        state.x118 = state.x60 | state.x118;
        state.x112 = state.x28 & ~state.x52;
        state.x120 = state.x36 & ~state.x112;
        state.x120 = state.x52 ^ state.x120;
        state.x120 = state.x44 | state.x120;
        state.x120 = state.x159 ^ state.x120;
        state.x120 = state.x6 & state.x120;
        state.x159 = state.x36 & ~state.x112;
        state.x159 = state.x159 & ~state.x44;
        state.x92 = state.x112 & ~state.x44;
        state.x112 = state.x36 & state.x112;
        state.x112 = state.x28 ^ state.x112;
        state.x112 = state.x112 & state.x44;
        state.x112 = state.x6 & ~state.x112;
        state.x81 = state.x28 & state.x52;
        state.x135 = state.x36 & state.x81;
        state.x135 = state.x52 ^ state.x135;
        state.x135 = state.x135 & ~state.x44;
        state.x135 = state.x164 ^ state.x135;
        state.x135 = state.x6 & ~state.x135;
        state.x81 = state.x81 ^ state.x36;
        state.x81 = state.x81 & state.x44;
        state.x81 = state.x123 ^ state.x81;
        state.x81 = state.x6 & state.x81;
        // x123 = x28 ^ x52. x96 adds x36 and x164 adds x44, so x164 holds the parity of four
        // words. Lanes with x28, x52, x36, x44 = 1, 0, 1, 1 give 1.
        state.x123 = state.x28 ^ state.x52;
        state.x164 = state.x36 & ~state.x123;
        state.x164 = state.x117 ^ state.x164;
        state.x96 = state.x164 ^ state.x96;
        state.x81 = state.x96 ^ state.x81;
        state.x96 = state.x123 ^ state.x36;
        state.x164 = state.x96 ^ state.x44;
        state.x112 = state.x164 ^ state.x112;
        state.x102 = state.x112 ^ state.x102;
        // x3 is updated and read at once: x106 loses the lanes set in x3, and x102 becomes x3 &
        // x33.
        state.x3 = state.x102 ^ state.x3;
        state.x106 = state.x106 & ~state.x3;
        state.x102 = state.x3 & state.x33;
        state.x129 = state.x123 ^ state.x129;
        state.x159 = state.x129 ^ state.x159;
        state.x135 = state.x159 ^ state.x135;
        state.x118 = state.x135 ^ state.x118;
        state.x5 = state.x118 ^ state.x5;
        // Pairwise relations of x5 and x51: x118 is the XOR, x135 the OR, x159 and x129 both x5 &
        // ~x51, x112 the AND and x164 is x51 & ~x5. With x5 = 1100 and x51 = 1010 these are 0110,
        // 1110, 0100, 1000 and 0010.
        state.x118 = state.x5 ^ state.x51;
        state.x135 = state.x5 | state.x51;
        state.x159 = state.x135 & ~state.x51;
        state.x129 = state.x5 & ~state.x51;
        state.x112 = state.x51 & state.x5;
        state.x164 = state.x51 & ~state.x112;
        state.x117 = state.x36 & state.x123;
        state.x117 = state.x75 ^ state.x117;
        state.x92 = state.x117 ^ state.x92;
        state.x117 = state.x6 & state.x92;
        state.x117 = state.x92 ^ state.x117;
        state.x117 = state.x60 | state.x117;
        state.x117 = state.x81 ^ state.x117;
        state.x23 = state.x117 ^ state.x23;
        // x79, which has held x61 ^ x31 since it was set, is masked by the x23 just updated.
        state.x79 = state.x79 & ~state.x23;
        state.x117 = state.x36 & ~state.x123;
        state.x117 = state.x123 ^ state.x117;
        state.x117 = state.x44 | state.x117;
        state.x117 = state.x96 ^ state.x117;
        state.x120 = state.x117 ^ state.x120;
        state.x152 = state.x120 ^ state.x152;
        state.x17 = state.x152 ^ state.x17;
        state.x127 = state.x37 & ~state.x127;
        state.x127 = state.x82 ^ state.x127;
        state.x125 = state.x127 ^ state.x125;
        // x4 is updated and paired with x26 and x42 in many combinations. x149 and the other words
        // ORed or ANDed with x4 here are read at their entry values before they are reassigned.
        state.x4 = state.x125 ^ state.x4;
        state.x149 = state.x4 | state.x149;
        state.x149 = state.x153 ^ state.x149;
        state.x149 = state.x12 & ~state.x149;
        state.x153 = state.x26 & state.x4;
        // x4 & ~(x26 & x4) is x4 & ~x26. x125 feeds x127, x152 and x73 before it is XORed with x42
        // into itself.
        state.x125 = state.x4 & ~state.x153;
        state.x127 = state.x42 | state.x125;
        state.x127 = state.x153 ^ state.x127;
        state.x82 = state.x58 | state.x127;
        state.x152 = state.x58 | state.x125;
        state.x73 = state.x125 ^ state.x73;
        state.x125 = state.x125 ^ state.x42;
        state.x120 = state.x42 | state.x153;
        state.x120 = state.x4 ^ state.x120;
        state.x99 = state.x153 ^ state.x99;
        state.x99 = state.x58 | state.x99;
        state.x99 = state.x120 ^ state.x99;
        state.x120 = state.x42 | state.x153;
        // (x42 | x153) ^ x153 leaves x42 & ~x153. With x153 = x26 & x4, these are the lanes where
        // x42 is set and x26 and x4 are not both set.
        state.x120 = state.x153 ^ state.x120;
        state.x120 = state.x58 | state.x120;
        state.x117 = state.x42 | state.x153;
        state.x96 = state.x101 & state.x4;
        state.x96 = state.x158 ^ state.x96;
        state.x96 = state.x12 & ~state.x96;
        state.x123 = state.x4 & ~state.x42;
        state.x81 = state.x58 | state.x123;
        state.x81 = state.x125 ^ state.x81;
        state.x101 = state.x101 & ~state.x4;
        state.x101 = state.x137 ^ state.x101;
        state.x149 = state.x101 ^ state.x149;
        state.x158 = state.x4 | state.x158;
        state.x158 = state.x116 ^ state.x158;
        state.x116 = state.x26 & ~state.x4;
        state.x103 = state.x4 | state.x103;
        state.x103 = state.x146 ^ state.x103;
        state.x96 = state.x103 ^ state.x96;
        state.x134 = state.x134 & state.x4;
        state.x134 = state.x137 ^ state.x134;
        state.x137 = state.x26 ^ state.x4;
        state.x117 = state.x137 ^ state.x117;
        state.x117 = state.x117 & ~state.x58;
        state.x103 = state.x137 & ~state.x42;
        state.x101 = state.x42 | state.x137;
        state.x101 = state.x116 ^ state.x101;
        state.x72 = state.x101 ^ state.x72;
        state.x101 = state.x137 & ~state.x42;
        state.x101 = state.x26 ^ state.x101;
        state.x98 = state.x98 & ~state.x4;
        state.x98 = state.x146 ^ state.x98;
        state.x98 = state.x12 & state.x98;
        state.x98 = state.x158 ^ state.x98;
        state.x158 = state.x58 & ~state.x98;
        state.x158 = state.x149 ^ state.x158;
        // x63 changes only here. The many reads above saw its entry value, and only the reads
        // after x39 is updated further down see this one.
        state.x63 = state.x158 ^ state.x63;
        state.x98 = state.x98 & ~state.x58;
        state.x98 = state.x149 ^ state.x98;
        state.x53 = state.x98 ^ state.x53;
        // x98, x149 and x158 all start as x53 | x29. x158 is then XORed with x29 to give x53 &
        // ~x29, and x146 is the XOR of the two.
        state.x98 = state.x53 | state.x29;
        state.x149 = state.x53 | state.x29;
        state.x158 = state.x53 | state.x29;
        state.x158 = state.x29 ^ state.x158;
        state.x146 = state.x29 ^ state.x53;
        state.x100 = state.x100 & ~state.x4;
        state.x100 = state.x162 ^ state.x100;
        state.x100 = state.x12 & state.x100;
        state.x100 = state.x134 ^ state.x100;
        state.x134 = state.x58 | state.x100;
        state.x134 = state.x96 ^ state.x134;
        state.x35 = state.x134 ^ state.x35;
        // Pairwise relations of x3 and x35: x134 = x3 & ~x35, x162 = x3 & ~x134 = x3 & x35 (equal
        // to x116), x125 = x35 & ~x3, x92 = x3 | x35, x91 is the XOR and x163 the OR. With x3 =
        // 1100 and x35 = 1010: 0100, 1000, 0010, 1110, 0110, 1110.
        state.x134 = state.x3 & ~state.x35;
        state.x162 = state.x3 & ~state.x134;
        state.x116 = state.x35 & state.x3;
        state.x125 = state.x35 & ~state.x3;
        state.x92 = state.x3 | state.x125;
        state.x75 = state.x125 & state.x11;
        state.x108 = state.x125 & state.x11;
        state.x91 = state.x35 ^ state.x3;
        state.x163 = state.x35 | state.x3;
        // x87 and x126 both take x11 & ~x163, the lanes where x11 is set and both x3 and x35 are
        // clear. x161 gets the other x11 lanes.
        state.x87 = state.x11 & ~state.x163;
        state.x126 = state.x11 & ~state.x163;
        state.x161 = state.x163 & state.x11;
        state.x100 = state.x100 & state.x58;
        state.x100 = state.x96 ^ state.x100;
        state.x49 = state.x100 ^ state.x49;
        state.x100 = state.x4 & ~state.x42;
        state.x100 = state.x137 ^ state.x100;
        state.x120 = state.x100 ^ state.x120;
        // x100 now holds x4 & ~x26. x96 and x155 read its ~x42 part before x100 itself is cut to
        // that part and XORed with x137, so the order of these uses matters. x155 ends as x100 ^
        // (x100 & ~x42), which is x100 & x42.
        state.x100 = state.x4 & ~state.x26;
        state.x96 = state.x100 & ~state.x42;
        state.x96 = state.x153 ^ state.x96;
        state.x155 = state.x100 & ~state.x42;
        state.x155 = state.x100 ^ state.x155;
        state.x117 = state.x155 ^ state.x117;
        state.x100 = state.x100 & ~state.x42;
        state.x100 = state.x137 ^ state.x100;
        state.x82 = state.x100 ^ state.x82;
        state.x100 = state.x4 & ~state.x42;
        state.x100 = state.x153 ^ state.x100;
        state.x100 = state.x100 & ~state.x58;
        // x153 is reused as x4 | x26 only after its old value, x26 & x4, was read for x96 and
        // x100. Moving this step up would change both.
        state.x153 = state.x4 | state.x26;
        state.x100 = state.x153 ^ state.x100;
        state.x137 = state.x153 & ~state.x42;
        state.x137 = state.x153 ^ state.x137;
        state.x137 = state.x58 & state.x137;
        state.x137 = state.x123 ^ state.x137;
        state.x123 = state.x42 | state.x153;
        state.x123 = state.x153 ^ state.x123;
        state.x155 = state.x58 | state.x123;
        state.x155 = state.x127 ^ state.x155;
        state.x152 = state.x123 ^ state.x152;
        state.x127 = state.x123 & state.x58;
        // (x4 | x26) & ~x4 is x26 & ~x4.
        state.x132 = state.x153 & ~state.x4;
        state.x85 = state.x132 ^ state.x85;
        state.x127 = state.x132 ^ state.x127;
        state.x132 = state.x58 | state.x132;
        state.x132 = state.x123 ^ state.x132;
        state.x103 = state.x153 ^ state.x103;
        state.x103 = state.x58 | state.x103;
        state.x103 = state.x73 ^ state.x103;
        state.x93 = state.x37 & ~state.x93;
        state.x93 = state.x88 ^ state.x93;
        state.x74 = state.x93 ^ state.x74;
        // x2 is updated and then paired with x40, x24 and x32. x74 becomes (x26 & ~x2) ^ x2, which
        // equals x2 | x26.
        state.x2 = state.x74 ^ state.x2;
        state.x74 = state.x26 & ~state.x2;
        state.x74 = state.x2 ^ state.x74;
        state.x93 = state.x2 & ~state.x40;
        state.x88 = state.x2 ^ state.x40;
        state.x73 = state.x2 & ~state.x24;
        state.x153 = state.x73 & ~state.x40;
        state.x122 = state.x73 ^ state.x122;
        state.x122 = state.x32 & ~state.x122;
        state.x73 = state.x2 & ~state.x10;
        state.x123 = state.x40 | state.x2;
        state.x138 = state.x24 & state.x2;
        state.x89 = state.x138 & ~state.x40;
        state.x153 = state.x138 ^ state.x153;
        state.x153 = state.x32 | state.x153;
        state.x123 = state.x138 ^ state.x123;
        state.x123 = state.x123 ^ state.x32;
        // x138 holds x24 & x2 here, so x150 becomes x2 & ~x24.
        state.x150 = state.x2 & ~state.x138;
        state.x111 = state.x40 | state.x150;
        state.x110 = state.x111 & ~state.x32;
        state.x111 = state.x111 | state.x32;
        state.x93 = state.x150 ^ state.x93;
        state.x107 = state.x138 & ~state.x32;
        state.x78 = state.x2 & ~state.x32;
        state.x114 = state.x24 & ~state.x2;
        state.x115 = state.x114 & ~state.x40;
        state.x131 = state.x114 & ~state.x40;
        state.x131 = state.x2 ^ state.x131;
        state.x131 = state.x32 & state.x131;
        state.x131 = state.x150 ^ state.x131;
        state.x95 = state.x114 ^ state.x95;
        state.x95 = state.x95 & ~state.x32;
        // x114 is widened step by step: first x24 | x2, then ORed with x40, and finally with x32.
        // Each stage is read by a different word before the next widening.
        state.x114 = state.x24 | state.x2;
        state.x115 = state.x114 ^ state.x115;
        state.x78 = state.x115 ^ state.x78;
        state.x115 = state.x40 | state.x114;
        state.x115 = state.x138 ^ state.x115;
        state.x115 = state.x115 | state.x32;
        state.x115 = state.x114 ^ state.x115;
        state.x114 = state.x40 | state.x114;
        state.x122 = state.x114 ^ state.x122;
        state.x107 = state.x114 ^ state.x107;
        state.x114 = state.x114 | state.x32;
        state.x138 = state.x2 & ~state.x40;
        state.x69 = state.x138 & ~state.x32;
        state.x69 = state.x88 ^ state.x69;
        // x88 is reused as x24 ^ x2. After several reads it is XORed with x40 to give the
        // three-way parity.
        state.x88 = state.x24 ^ state.x2;
        state.x70 = state.x40 | state.x88;
        state.x70 = state.x70 | state.x32;
        state.x145 = state.x40 | state.x88;
        state.x145 = state.x2 ^ state.x145;
        state.x70 = state.x145 ^ state.x70;
        state.x13 = state.x88 ^ state.x13;
        state.x114 = state.x13 ^ state.x114;
        state.x13 = state.x88 & ~state.x40;
        state.x13 = state.x32 & state.x13;
        state.x13 = state.x138 ^ state.x13;
        state.x67 = state.x88 ^ state.x67;
        state.x95 = state.x67 ^ state.x95;
        state.x89 = state.x88 ^ state.x89;
        state.x153 = state.x89 ^ state.x153;
        state.x88 = state.x88 ^ state.x40;
        state.x110 = state.x88 ^ state.x110;
        // Unlike the selector steps above, x113 keeps its own lanes only where x37 is clear.
        state.x113 = state.x113 & ~state.x37;
        state.x113 = state.x133 ^ state.x113;
        state.x130 = state.x113 & ~state.x130;
        state.x130 = state.x140 ^ state.x130;
        state.x140 = state.x59 & state.x130;
        state.x140 = state.x18 ^ state.x140;
        // x34 is updated and combined with x2, x26 and x10. x50, x86 and x105 then gate many of
        // the results before they reach x47, x21 and x39.
        state.x34 = state.x140 ^ state.x34;
        state.x103 = state.x34 | state.x103;
        state.x103 = state.x85 ^ state.x103;
        state.x132 = state.x132 & ~state.x34;
        state.x132 = state.x127 ^ state.x132;
        state.x132 = state.x50 & ~state.x132;
        state.x127 = state.x26 & state.x34;
        state.x85 = state.x127 & ~state.x10;
        state.x140 = state.x34 | state.x2;
        state.x113 = state.x140 | state.x10;
        // x140 is x34 | x2, so x133 = x140 & ~x2 is x34 & ~x2. x88, x89 and the new x133 then all
        // equal x26 & ~x133, because the right-hand side is evaluated before x133 is overwritten.
        state.x133 = state.x140 & ~state.x2;
        state.x88 = state.x26 & ~state.x133;
        state.x89 = state.x26 & ~state.x133;
        state.x133 = state.x26 & ~state.x133;
        state.x133 = state.x2 ^ state.x133;
        state.x133 = state.x133 & ~state.x10;
        state.x67 = state.x26 & ~state.x140;
        state.x67 = state.x10 | state.x67;
        state.x138 = state.x2 & state.x34;
        state.x89 = state.x138 ^ state.x89;
        state.x145 = state.x89 & ~state.x10;
        state.x157 = state.x2 & ~state.x138;
        state.x71 = state.x26 & state.x138;
        state.x71 = state.x138 ^ state.x71;
        state.x113 = state.x71 ^ state.x113;
        state.x152 = state.x152 & ~state.x34;
        state.x152 = state.x81 ^ state.x152;
        state.x152 = state.x50 & ~state.x152;
        state.x152 = state.x103 ^ state.x152;
        state.x47 = state.x152 ^ state.x47;
        // x47 is updated and immediately ANDed with x65, which still holds x31 | x55.
        state.x152 = state.x47 & state.x65;
        state.x101 = state.x101 & ~state.x34;
        state.x101 = state.x137 ^ state.x101;
        state.x101 = state.x50 & ~state.x101;
        state.x137 = state.x34 & ~state.x2;
        state.x103 = state.x26 & state.x137;
        state.x103 = state.x138 ^ state.x103;
        state.x85 = state.x103 ^ state.x85;
        state.x85 = state.x86 & state.x85;
        state.x85 = state.x113 ^ state.x85;
        state.x85 = state.x85 & ~state.x105;
        state.x103 = state.x86 & state.x103;
        state.x113 = state.x26 & state.x137;
        state.x113 = state.x140 ^ state.x113;
        state.x113 = state.x113 | state.x10;
        state.x113 = state.x74 ^ state.x113;
        state.x113 = state.x86 & ~state.x113;
        state.x96 = state.x34 | state.x96;
        state.x96 = state.x120 ^ state.x96;
        state.x101 = state.x96 ^ state.x101;
        state.x21 = state.x101 ^ state.x21;
        // x101 = x5 ^ x21, and x96 and the new x101 both become x29 & ~x101. x120 = x5 ^ (x21 &
        // ~x5), which equals x5 | x21.
        state.x101 = state.x5 ^ state.x21;
        state.x96 = state.x29 & ~state.x101;
        state.x101 = state.x29 & ~state.x101;
        state.x120 = state.x21 & ~state.x5;
        state.x120 = state.x5 ^ state.x120;
        state.x74 = state.x26 & ~state.x34;
        state.x74 = state.x138 ^ state.x74;
        state.x145 = state.x74 ^ state.x145;
        state.x145 = state.x86 & ~state.x145;
        state.x74 = state.x26 & ~state.x34;
        state.x74 = state.x2 ^ state.x74;
        state.x74 = state.x74 & ~state.x10;
        state.x74 = state.x89 ^ state.x74;
        state.x74 = state.x86 & state.x74;
        state.x89 = state.x2 & ~state.x34;
        state.x138 = state.x26 & state.x89;
        state.x138 = state.x34 ^ state.x138;
        state.x138 = state.x138 | state.x10;
        state.x140 = state.x89 ^ state.x26;
        state.x81 = state.x10 & state.x140;
        state.x81 = state.x127 ^ state.x81;
        state.x81 = state.x86 & state.x81;
        state.x127 = state.x140 & ~state.x10;
        state.x73 = state.x140 ^ state.x73;
        state.x74 = state.x73 ^ state.x74;
        state.x74 = state.x74 & ~state.x105;
        state.x89 = state.x26 & state.x89;
        state.x138 = state.x89 ^ state.x138;
        state.x138 = state.x86 & state.x138;
        state.x89 = state.x34 ^ state.x2;
        state.x73 = state.x26 & ~state.x89;
        state.x73 = state.x137 ^ state.x73;
        state.x73 = state.x10 & state.x73;
        state.x73 = state.x71 ^ state.x73;
        state.x73 = state.x86 & ~state.x73;
        state.x127 = state.x89 ^ state.x127;
        state.x81 = state.x127 ^ state.x81;
        state.x81 = state.x81 | state.x105;
        state.x127 = state.x89 ^ state.x10;
        state.x145 = state.x127 ^ state.x145;
        state.x74 = state.x145 ^ state.x74;
        // x39 is updated and paired with x31, x61, x47, x63 and x23 in the longest run of reuse.
        // Here x65 still equals x31 | x55 and x97 equals x31 & ~x55. Words such as x145, x68 and
        // x56 are recomputed more than once within this run.
        state.x39 = state.x74 ^ state.x39;
        state.x74 = state.x39 | state.x31;
        state.x74 = state.x74 & ~state.x47;
        state.x145 = state.x31 & ~state.x39;
        state.x152 = state.x145 ^ state.x152;
        state.x152 = state.x63 & ~state.x152;
        state.x145 = state.x39 | state.x31;
        state.x145 = state.x65 ^ state.x145;
        state.x127 = state.x145 & state.x47;
        state.x145 = state.x145 & state.x47;
        state.x71 = state.x39 | state.x31;
        state.x71 = state.x151 ^ state.x71;
        state.x137 = state.x47 & ~state.x71;
        state.x136 = state.x39 | state.x136;
        state.x136 = state.x31 ^ state.x136;
        state.x128 = state.x61 & ~state.x39;
        // x61 ^ (x61 & ~x39) is x61 & x39.
        state.x128 = state.x61 ^ state.x128;
        state.x160 = state.x128 & ~state.x31;
        state.x94 = state.x128 & ~state.x23;
        state.x68 = state.x65 & ~state.x39;
        state.x68 = state.x97 ^ state.x68;
        state.x145 = state.x68 ^ state.x145;
        state.x145 = state.x63 & ~state.x145;
        state.x68 = state.x39 | state.x61;
        // (x39 | x61) ^ x61 is x39 & ~x61. x76 and x68 both then take its x31 lanes.
        state.x68 = state.x61 ^ state.x68;
        state.x76 = state.x68 & state.x31;
        state.x68 = state.x68 & state.x31;
        state.x64 = state.x39 | state.x141;
        state.x80 = state.x47 | state.x64;
        state.x80 = state.x71 ^ state.x80;
        state.x152 = state.x80 ^ state.x152;
        state.x127 = state.x64 ^ state.x127;
        state.x127 = state.x63 & ~state.x127;
        state.x141 = state.x39 | state.x141;
        state.x141 = state.x65 ^ state.x141;
        state.x137 = state.x141 ^ state.x137;
        state.x64 = state.x31 & ~state.x39;
        state.x64 = state.x142 ^ state.x64;
        state.x64 = state.x64 & ~state.x47;
        state.x64 = state.x141 ^ state.x64;
        state.x64 = state.x63 & state.x64;
        state.x80 = state.x77 & ~state.x39;
        state.x80 = state.x55 ^ state.x80;
        state.x74 = state.x80 ^ state.x74;
        state.x145 = state.x74 ^ state.x145;
        state.x74 = state.x77 & ~state.x39;
        state.x71 = state.x39 | state.x61;
        state.x71 = state.x31 & ~state.x71;
        state.x71 = state.x23 | state.x71;
        state.x124 = state.x39 | state.x65;
        state.x56 = state.x39 | state.x97;
        state.x56 = state.x151 ^ state.x56;
        state.x56 = state.x47 & ~state.x56;
        state.x56 = state.x124 ^ state.x56;
        state.x64 = state.x56 ^ state.x64;
        // x65 is finally reused: x31 | x55 is XORed with x39 and masked by x47, after all earlier
        // reads of the OR.
        state.x65 = state.x65 ^ state.x39;
        state.x65 = state.x65 & state.x47;
        state.x56 = state.x39 | state.x97;
        state.x56 = state.x97 ^ state.x56;
        state.x65 = state.x56 ^ state.x65;
        state.x65 = state.x63 & state.x65;
        state.x124 = state.x56 & ~state.x47;
        state.x124 = state.x141 ^ state.x124;
        state.x127 = state.x124 ^ state.x127;
        state.x77 = state.x77 & ~state.x39;
        state.x77 = state.x151 ^ state.x77;
        state.x151 = state.x47 & ~state.x77;
        state.x151 = state.x136 ^ state.x151;
        state.x136 = state.x39 | state.x55;
        state.x136 = state.x47 & ~state.x136;
        state.x136 = state.x80 ^ state.x136;
        state.x65 = state.x136 ^ state.x65;
        state.x136 = state.x39 | state.x61;
        state.x80 = state.x47 & ~state.x39;
        state.x80 = state.x74 ^ state.x80;
        state.x80 = state.x63 & ~state.x80;
        state.x80 = state.x151 ^ state.x80;
        state.x151 = state.x61 ^ state.x39;
        state.x160 = state.x151 ^ state.x160;
        state.x160 = state.x23 | state.x160;
        state.x97 = state.x97 ^ state.x39;
        state.x97 = state.x97 & state.x47;
        state.x97 = state.x56 ^ state.x97;
        state.x97 = state.x63 & ~state.x97;
        state.x97 = state.x137 ^ state.x97;
        state.x137 = state.x142 ^ state.x39;
        state.x137 = state.x47 & ~state.x137;
        state.x137 = state.x77 ^ state.x137;
        state.x137 = state.x63 & state.x137;
        state.x142 = state.x142 & ~state.x39;
        state.x142 = state.x31 ^ state.x142;
        state.x142 = state.x47 & ~state.x142;
        state.x137 = state.x142 ^ state.x137;
        state.x142 = state.x61 & ~state.x39;
        state.x142 = state.x31 | state.x142;
        state.x142 = state.x151 ^ state.x142;
        state.x142 = state.x23 | state.x142;
        // x89 still holds x34 ^ x2. The remaining terms built from x2 and x34 are finished here
        // and folded into x43.
        state.x88 = state.x89 ^ state.x88;
        state.x67 = state.x88 ^ state.x67;
        state.x113 = state.x67 ^ state.x113;
        state.x67 = state.x10 & state.x89;
        state.x67 = state.x140 ^ state.x67;
        state.x138 = state.x67 ^ state.x138;
        state.x81 = state.x138 ^ state.x81;
        state.x43 = state.x81 ^ state.x43;
        // x43 is updated and combined with x5, x51, x35, x27 and x121. x135 still holds x5 | x51
        // and x159 holds x5 & ~x51, so x81 and x138 start from x135 & ~x43.
        state.x81 = state.x135 & ~state.x43;
        state.x138 = state.x135 & ~state.x43;
        state.x138 = state.x159 ^ state.x138;
        state.x67 = state.x121 & state.x138;
        state.x140 = state.x112 & ~state.x43;
        state.x140 = state.x121 & state.x140;
        state.x88 = state.x129 & ~state.x43;
        state.x88 = state.x164 ^ state.x88;
        state.x88 = state.x35 & ~state.x88;
        state.x77 = state.x43 | state.x5;
        state.x77 = state.x51 ^ state.x77;
        state.x77 = state.x121 & state.x77;
        state.x56 = state.x5 & ~state.x43;
        state.x56 = state.x51 ^ state.x56;
        state.x74 = state.x5 & ~state.x43;
        state.x74 = state.x135 ^ state.x74;
        state.x74 = state.x121 & state.x74;
        state.x124 = state.x5 & ~state.x43;
        state.x124 = state.x159 ^ state.x124;
        state.x74 = state.x124 ^ state.x74;
        state.x74 = state.x35 & ~state.x74;
        state.x124 = state.x43 | state.x112;
        state.x141 = state.x121 & ~state.x124;
        state.x104 = state.x129 ^ state.x43;
        state.x140 = state.x104 ^ state.x140;
        state.x104 = state.x135 & ~state.x43;
        state.x104 = state.x5 ^ state.x104;
        state.x104 = state.x104 | state.x121;
        state.x104 = state.x56 ^ state.x104;
        state.x139 = state.x118 ^ state.x43;
        state.x139 = state.x121 & state.x139;
        state.x139 = state.x81 ^ state.x139;
        state.x139 = state.x35 & ~state.x139;
        state.x139 = state.x104 ^ state.x139;
        state.x104 = state.x43 | state.x118;
        state.x104 = state.x121 & state.x104;
        state.x104 = state.x138 ^ state.x104;
        state.x88 = state.x104 ^ state.x88;
        state.x104 = state.x5 & ~state.x43;
        state.x104 = state.x118 ^ state.x104;
        state.x104 = state.x121 & ~state.x104;
        state.x129 = state.x129 & ~state.x43;
        state.x129 = state.x135 ^ state.x129;
        // x135 is reused only after every read of x5 | x51 above.
        state.x135 = state.x43 | state.x5;
        state.x135 = state.x112 ^ state.x135;
        state.x135 = state.x135 | state.x121;
        state.x135 = state.x124 ^ state.x135;
        state.x135 = state.x35 & state.x135;
        state.x135 = state.x140 ^ state.x135;
        state.x135 = state.x27 & ~state.x135;
        state.x159 = state.x43 | state.x159;
        state.x159 = state.x112 ^ state.x159;
        state.x67 = state.x159 ^ state.x67;
        state.x159 = state.x164 ^ state.x43;
        state.x140 = state.x121 & state.x159;
        state.x140 = state.x56 ^ state.x140;
        state.x56 = state.x159 ^ state.x121;
        state.x74 = state.x56 ^ state.x74;
        state.x135 = state.x74 ^ state.x135;
        state.x135 = state.x135 ^ state.x86;
        state.x159 = state.x121 & ~state.x159;
        state.x159 = state.x129 ^ state.x159;
        state.x159 = state.x35 & state.x159;
        state.x159 = state.x164 ^ state.x159;
        state.x159 = state.x27 & ~state.x159;
        state.x164 = state.x5 & ~state.x43;
        state.x164 = state.x5 ^ state.x164;
        state.x104 = state.x164 ^ state.x104;
        state.x104 = state.x35 & ~state.x104;
        state.x104 = state.x67 ^ state.x104;
        state.x159 = state.x104 ^ state.x159;
        state.x46 = state.x159 ^ state.x46;
        state.x159 = state.x43 | state.x51;
        state.x159 = state.x112 ^ state.x159;
        state.x77 = state.x159 ^ state.x77;
        state.x77 = state.x35 & ~state.x77;
        state.x77 = state.x140 ^ state.x77;
        state.x77 = state.x77 & state.x27;
        state.x77 = state.x139 ^ state.x77;
        // x6 is updated only here, so every earlier read of it in this method saw its entry value.
        state.x6 = state.x77 ^ state.x6;
        state.x77 = state.x43 | state.x5;
        state.x141 = state.x77 ^ state.x141;
        state.x118 = state.x118 & ~state.x43;
        state.x118 = state.x35 & state.x118;
        state.x118 = state.x141 ^ state.x118;
        state.x118 = state.x27 & state.x118;
        state.x118 = state.x88 ^ state.x118;
        state.x20 = state.x118 ^ state.x20;
        state.x89 = state.x26 & state.x89;
        // x157 still holds x2 & ~x34. It was computed from x2 & x34 before x138 was reused, so
        // this XOR adds those lanes to x26 & (x34 ^ x2).
        state.x89 = state.x157 ^ state.x89;
        state.x103 = state.x89 ^ state.x103;
        state.x103 = state.x105 | state.x103;
        state.x103 = state.x113 ^ state.x103;
        state.x45 = state.x103 ^ state.x45;
        // Final pairings of x45 with x29 and x53. x113 = (x53 | x45 | x29) ^ x29, which is (x53 |
        // x45) & ~x29. x89 = (x53 | x45) ^ x45 = x53 & ~x45, and x157 = x45 & ~x53. With x45 =
        // 1100, x53 = 1010 and x29 = 0110 these are 1000, 0010 and 0100.
        state.x103 = state.x45 | state.x29;
        state.x113 = state.x53 | state.x103;
        state.x113 = state.x29 ^ state.x113;
        state.x89 = state.x53 | state.x45;
        state.x89 = state.x45 ^ state.x89;
        state.x157 = state.x45 & ~state.x53;
    }
}
