/*
 * Holds global settings and physics constants in static fields, set by initializers and the static
 * block. Most are public and not final, so other code can change them while running.
 */
package com.ixtarix.NaturalSoccer;

public final class GameConfig
{
	public static PlayerSkills uniformSkills;
	public static boolean showDebug;
	public static boolean firstRun;
	public static float cpuLevel;
	public static float overscan;
	public static String gameTitle = "NaturalSoccer";
	public static String versionName = "1.0.0";
	public static final int[] palette = new int[] { 0xAAFFFFFF, 0xAA00BBFF, 0xAAFFBB00, 0xAAFF00FF, 0xAA00FF00 };
	public static final int paletteSize;
	
	public static int defaultLimit = 10;
	
	public static PitchType pitchType;// default normal
	
	public static final Vec3 pitchCenter;
	
	public static final float kickSpeed;
	public static final float flightDuration;
	public static float airResistance;
	public static float ballBounce;
	public static float gravityScale;
	public static final Vec3 kickOffset;
	public static float reachDistance;
	
	public static boolean autoReplay;
	public static float radarSize;
	public static boolean onOuya;
	
	static {
		paletteSize = GameConfig.palette.length;
		pitchType = PitchType.NORMAL;
		// Half of the 68 × 105 pitch in x and y.
		pitchCenter = new Vec3(34.0f, 52.5f, 0.0f);
		// About 3.836, the upward speed of a kick in the game's units.
		kickSpeed = (float)Math.sqrt(14.714998245239258);
		// The time for a ball launched upward at kickSpeed to fall back to its start height: 2 ×
		// 3.836 / 9.81 ≈ 0.782.
		flightDuration = 2.0f * GameConfig.kickSpeed / 9.81f;
		airResistance = 0.1f;
		ballBounce = 1.5f;
		gravityScale = 1.25f;
		kickOffset = new Vec3(0.8f, 0.4f, 0.0f);
		reachDistance = 15.0f;
		GameConfig.autoReplay = false;
		GameConfig.radarSize = 0.0f;
		GameConfig.onOuya = false;
	}
}
