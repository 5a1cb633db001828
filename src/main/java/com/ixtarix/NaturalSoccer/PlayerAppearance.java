/*
 * Derives a fixed hair and skin colour from a string key by hashing it into two small colour
 * tables; the key itself is kept as hairKey.
 */
package com.ixtarix.NaturalSoccer;

/**
 * How a player's hair and skin are drawn (PlayerRenderer's individualized hair). The player data
 * stores no look, so it follows from the player's name: the same player always looks the same.
 */
public final class PlayerAppearance {
	/** rgb888 hair colours: black, dark brown, brown, light brown, blond, red. */
	private static final int[] HAIR_COLORS = { 0x1a1a1a, 0x3b2414, 0x6b4423, 0xa0703a, 0xd8b66a, 0x8c2f12 };
	/** rgb888 skin tones, light to dark. */
	private static final int[] SKIN_COLORS = { 0xf2d0b5, 0xe0ac8a, 0xc68c63, 0x9a6540, 0x6b4329 };

	public final Object hairKey;
	/** Hair colour, rgb888. */
	public final int hairColor;
	/** Skin colour, rgb888. */
	public final int skinColor;

	public PlayerAppearance(String key) {
		this.hairKey = key;
		int hash = key.hashCode();
		// floorMod keeps a negative hash in range: -7 gives index 5.
		this.hairColor = HAIR_COLORS[Math.floorMod(hash, HAIR_COLORS.length)];
		// hash >>> 8 is never negative and uses other bits than the hair choice, so hair and skin
		// vary separately.
		this.skinColor = SKIN_COLORS[Math.floorMod(hash >>> 8, SKIN_COLORS.length)];
	}
}
