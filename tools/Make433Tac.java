/*
 * Computes the 350 target spots of a 4-3-3 side. For each ball zone it finds the ball's centre and
 * moves the defence, midfield and attack depths with the ball's distance from the own goal. It
 * then shifts the whole block sideways toward the ball and writes each spot scaled to 0..1 by the
 * pitch size. WIDTH, LINE and EXTRA are indexed by slot, so each must stay ten long and in slot
 * order.
 */
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the 4-3-3 formation table that FormationController reads from /tactics/433.tac.
 * Run: java tools/Make433Tac.java src/main/resources/tactics/433.tac
 *
 * Layout (big-endian): int version 1, then for zone 0..34 and slot 0..9 a float pair
 * (x / 68, y / 105). Zone i holds the ball in row (34 - i) / 5 (y over 7 bands of 15) and column
 * (34 - i) % 5 (x over 5 bands of 13.6). Spots are for the UP_FIELD team: own goal at y = 105,
 * attacking toward y = 0. Slot j is player number j + 1:
 * 1 LB, 2 LCB, 3 RCB, 4 RB, 5 LCM, 6 CDM, 7 RCM, 8 LW, 9 ST, 10 RW
 * (left = +x, the left hand of a player facing y = 0).
 */
public class Make433Tac {
	// lateral offset from the centre line (+ = left) for each slot
	static final float[] WIDTH = { 19, 7, -7, -19, 15, 0, -15, 20, 0, -20 };
	// 0 defence, 1 midfield, 2 attack
	static final int[] LINE = { 0, 0, 0, 0, 1, 1, 1, 2, 2, 2 };
	// extra depth on top of the line: full backs push on, the holding midfielder sits, the striker leads
	static final float[] EXTRA = { 3, 0, 0, 3, 0, -5, 0, -2, 2, -2 };

	static float clamp(float v, float lo, float hi) {
		return Math.max(lo, Math.min(hi, v));
	}

	public static void main(String[] args) throws IOException {
		// args[0] is the output path and must be given. Try-with-resources closes the stream even
		// if a write throws. The file is 4 + 35 × 10 × 2 × 4 = 2804 bytes.
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(args[0]))) {
			out.writeInt(1);
			for (int zone = 0; zone < 35; zone++) {
				// Zone 0 gives row 6 and column 4, so ballX = 4.5 × 13.6 = 61.2 and ballDepth =
				// 105 − 6.5 × 15 = 7.5: the band next to the own goal, at large x.
				int row = (34 - zone) / 5, column = (34 - zone) % 5;
				float ballX = (column + 0.5f) * 13.6f;
				float ballDepth = 105f - (row + 0.5f) * 15f; // distance of the ball from the own goal line
				// the lines follow the ball up and down the pitch, the block leans toward its side
				float[] lineDepth = {
					clamp(0.55f * ballDepth + 4f, 10f, 52f),
					clamp(0.6f * ballDepth + 18f, 22f, 75f),
					clamp(0.6f * ballDepth + 33f, 38f, 92f) };
				// For zone 0 the clamps give depths of 10, 22.5 and 38, and shift = 0.35 × 27.2 =
				// 9.52, so the block slides toward the ball's side. A ball at x = 34 gives no
				// shift.
				float shift = 0.35f * (ballX - 34f);
				for (int slot = 0; slot < 10; slot++) {
					// Keeps every spot at least 3 units inside each touchline; for zone 0 the LB
					// lands at 34 + 19 + 9.52 = 62.52.
					float x = clamp(34f + WIDTH[slot] + shift, 3f, 65f);
					// Turns depth from the own goal into a y coordinate, so a positive EXTRA moves
					// a player further upfield: the LB in zone 0 gets 105 − (10 + 3) = 92.
					float y = 105f - (lineDepth[LINE[slot]] + EXTRA[slot]);
					out.writeFloat(x / 68f);
					out.writeFloat(y / 105f);
				}
			}
		}
	}
}
