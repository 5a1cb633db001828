/*
 * Compares two kits' colours by how different they look. Colours are 0xRRGGBB ints, and accent and
 * trim take no part in the comparison. distance converts colours to Lab through two scratch arrays
 * owned by the instance, so one KitColors must not run distance from two threads at once.
 */
package com.ixtarix.NaturalSoccer;

public final class KitColors {

	private final int[] labA = new int[3];

	private final int[] labB = new int[3];

	public KitColors(int primary, int secondary, int tertiary, int accent, int trim) {
		this.primary = primary;
		this.secondary = secondary;
		this.tertiary = tertiary;
		this.accent = accent;
		this.trim = trim;
	}

	public KitColors(KitColors other) {
		this.primary = other.primary;
		this.secondary = other.secondary;
		this.tertiary = other.tertiary;
		this.accent = other.accent;
		this.trim = other.trim;
	}

	public int primary;

	public int secondary;

	public int tertiary;

	public int accent;

	public int trim;

	public final float distance(KitColors other) {
		// A weighted mean over all nine pairings of primary, secondary and tertiary.
		// Primary-primary and secondary-secondary count twice, so the weights sum to 11.
		return (labDistance(primary, other.primary) * 2 + labDistance(primary, other.secondary) + labDistance(primary, other.tertiary) + labDistance(secondary, other.primary) + labDistance(secondary, other.secondary) * 2 + labDistance(secondary, other.tertiary) + labDistance(tertiary, other.primary) + labDistance(tertiary, other.secondary) + labDistance(tertiary, other.tertiary)) / 11;
	}

	private float labDistance(int colorA, int colorB) {
		toLab(colorA, labA);
		toLab(colorB, labB);
		double x = (labA[0] - labB[0]);
		double y = (labA[1] - labB[1]);
		double z = (labA[2] - labB[2]);
		// The lightness difference is scaled by 0.1, so a gap in a or b counts ten times as much
		// as the same gap in lightness.
		return (float) Math.sqrt((x * 0.1) * (x * 0.1) + y * y + z * z);
	}

	/**
	 * Linearizes sRGB, converts it to XYZ relative to the reference white, then to Lab. result
	 * holds L scaled to about 0..255, then a and b, each rounded. White 0xFFFFFF gives about (255,
	 * 0, 0) and black gives (0, 0, 0).
	 */
	private static void toLab(int color, int[] result) {
		float r = ((color >> 16) & 0xFF) / 255.0f;
		float g = ((color >> 8) & 0xFF) / 255.0f;
		float b = ((color) & 0xFF) / 255.0f;

		r = (r <= 0.04045 ? r / 12.92f : (float)Math.pow((r+0.055)/1.055, 2.4));
		g = (g <= 0.04045 ? g / 12.92f : (float)Math.pow((g+0.055)/1.055, 2.4));
		b = (b <= 0.04045 ? b / 12.92f : (float)Math.pow((b+0.055)/1.055, 2.4));

		float y = 0.22249159f * r + 0.71688604f * g + 0.060621485f * b;
		float x = (0.43605202f * r + 0.3850816f * g + 0.14308742f * b) / 0.964221f;
		float z = (0.013929122f * r + 0.097097f * g + 0.7141855f * b) / 0.825211f;

		float fx = (x > 0.008856452f ? (float)Math.pow(x, 1.0 / 3.0) : (float)((903.2963f * x + 16.0) / 116.0));
		float fy = (y > 0.008856452f ? (float)Math.pow(y, 1.0 / 3.0) : (float)((903.2963f * y + 16.0) / 116.0));
		float fz = (z > 0.008856452f ? (float)Math.pow(z, 1.0 / 3.0) : (float)((903.2963f * z + 16.0) / 116.0));

		float a = 500 * (fx - fy);
		float b_ = 200 * (fy - fz);

		result[0] = (int)(2.55 * (116.0f * fy - 16.0f) + 0.5);
		result[1] = (int)(a + 0.5);
		result[2] = (int)(b_ + 0.5);
	}

}
