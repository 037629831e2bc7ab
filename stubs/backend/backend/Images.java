/*
 * Backend stand-in: the plain solid-colour pictures that its content points at (/img/<rrggbb>.png[?w=&h=]), made
 * as PNG files.
 */
package backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

final class Images {

	static byte[] solid(String colour, String width, String height) throws IOException {
		int w = width.isEmpty() ? 64 : Integer.parseInt(width);
		int h = height.isEmpty() ? 64 : Integer.parseInt(height);
		int rgb = Integer.parseInt(colour, 16);
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				image.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
