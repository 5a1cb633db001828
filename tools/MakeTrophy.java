/*
 * Draws a 256 × 320 cup with Java2D onto an ARGB image, so every pixel not painted stays
 * transparent, then saves it as PNG at args[0]. Shapes are painted back to front: handles, bowl
 * and highlight, then stem, knot and the two-step base. Each later shape covers the earlier ones
 * where they overlap.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Arc2D;
import java.awt.geom.Path2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import javax.imageio.ImageIO;

/**
 * Writes the season-end trophy that LeagueOverScreen shows: a cup in light grey and white on a
 * transparent ground, which the screen tints gold, silver or bronze.
 * Run: java tools/MakeTrophy.java src/main/assets/gfx/trophy.png
 */
public class MakeTrophy {
	public static void main(String[] args) throws IOException {
		int w = 256, h = 320;
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		Color light = new Color(235, 235, 235), shade = new Color(190, 190, 190);
		// handles
		g.setColor(shade);
		g.setStroke(new BasicStroke(14));
		// Start 90 with extent 180 traces the left half of the ellipse spanning x 14..94. The
		// second arc, from 270 through 180 degrees, traces the right half of x 162..242, mirroring
		// the first about x = 128.
		g.draw(new Arc2D.Float(14, 40, 80, 100, 90, 180, Arc2D.OPEN));
		g.draw(new Arc2D.Float(162, 40, 80, 100, 270, 180, Arc2D.OPEN));
		// bowl
		Path2D bowl = new Path2D.Float();
		bowl.moveTo(48, 30);
		bowl.lineTo(208, 30);
		// Two cubic curves from the rim corners (x 48 and 208 at y 30) meet at the bottom point
		// 128, 185, giving a bowl symmetric about the centre.
		bowl.curveTo(208, 130, 170, 180, 128, 185);
		bowl.curveTo(86, 180, 48, 130, 48, 30);
		bowl.closePath();
		g.setColor(light);
		g.fill(bowl);
		g.setColor(Color.WHITE);
		g.fillRoundRect(72, 44, 18, 90, 9, 9);
		// stem, knot and base
		g.setColor(shade);
		// The stem starts at y 180, inside the bowl's bottom, so no gap shows. The lowest base
		// piece ends at y 302, 18 pixels above the image edge.
		g.fillRect(116, 180, 24, 60);
		g.fillOval(104, 205, 48, 20);
		g.setColor(light);
		g.fillRoundRect(80, 240, 96, 22, 6, 6);
		g.setColor(shade);
		g.fillRoundRect(64, 262, 128, 40, 8, 8);
		g.dispose();
		ImageIO.write(image, "png", new File(args[0]));
	}
}
