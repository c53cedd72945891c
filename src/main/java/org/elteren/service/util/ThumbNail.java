/*
 * Scales an image file so its longer side is the given size, draws it bilinearly onto an ARGB
 * canvas, and returns the PNG bytes as Base64. A missing file or a read failure throws
 * ImageNotFoundException; a readable file that ImageIO cannot decode returns an empty string.
 */
package org.elteren.service.util;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.apache.commons.codec.binary.Base64;

/**
 * Makes thumbnails of image files.
 */
public class ThumbNail {

	/**
	 * The image scaled so that its longer side is size pixels, as Base64 PNG; "" when the file is
	 * no image of a known format.
	 */
	public static String getBase64(File file, int size) throws ImageNotFoundException {
		if (file == null || !file.isFile()) {
			throw new ImageNotFoundException("No image file: " + file);
		}
		try {
			final BufferedImage image = ImageIO.read(file);
			// ImageIO.read returns null when no installed reader knows the format.
			if (image == null) {
				return "";
			}
			// For a 400x200 image and size 100, the scale is 0.25, giving a 100x50 thumbnail;
			// smaller images are enlarged in the same way.
			final double scale = (double) size / Math.max(image.getWidth(), image.getHeight());
			// Clamped to 1 because rounding can give 0: a 1000x1 image at size 100 gives a height
			// of 0.1, which rounds to 0.
			final int width = Math.max(1, (int) Math.round(image.getWidth() * scale));
			final int height = Math.max(1, (int) Math.round(image.getHeight() * scale));
			// ARGB keeps any transparency, which PNG can store.
			final BufferedImage thumbnail = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
			final Graphics2D graphics = thumbnail.createGraphics();
			graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			graphics.drawImage(image, 0, 0, width, height, null);
			graphics.dispose();
			final ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(thumbnail, "png", out);
			return Base64.encodeBase64String(out.toByteArray());
		} catch (IOException e) {
			throw new ImageNotFoundException("Image not readable: " + file, e);
		}
	}
}
