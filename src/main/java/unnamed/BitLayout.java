package unnamed;

/** Bit flags packed into an int, three bits per slot starting at bit 10. */
public final class BitLayout {
	public static final BitLayout INSTANCE = new BitLayout();

	private BitLayout() {}

	/** Mask of bits 4–7. */
	public static final int FLAG_GROUP_MASK = 0xF0;

	public final int slotBit(int slot) {
		// Each slot takes three bits starting at 10 + 3*slot; slot 1 uses bits 13, 14 and 15.
		return 1 << (10 + slot * 3);
	}

	public final int slotMarkBit(int slot) {
		return 1 << (11 + slot * 3);
	}

	public final int slotFlagBit(int slot) {
		return 1 << (12 + slot * 3);
	}

	public final boolean hasFlagGroup(int selected) {
		return intersects(selected, FLAG_GROUP_MASK);
	}

	public final boolean intersects(int selected, int mask) {
		// Because the test is > 0 and not != 0, a result with bit 31 set counts as no overlap.
		return (selected & mask) > 0;
	}
}
