/*
 * Builds tiny GIF89a files in memory, decodes them with GifDecoder.load, and checks decoded frames
 * pixel by pixel with Image.getRGB. gif writes the header, an optional four-colour global table
 * and the given blocks, then the trailer; control and frame build a graphic control extension and
 * an image block with LZW data. load returns 0 for the well-formed files and 1 for a truncated
 * file and for one with no colour table.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

import com.taltavik.game.Phone;

/** The advert's GIF decoder on small files made here: disposal, a reused decoder, broken files. */
public class GifDecoderTest {
	/**
	 * Opaque ARGB values of the four table colours.
	 */
	static final int RED = 0xffff0000, GREEN = 0xff00ff00, BLUE = 0xff0000ff, WHITE = 0xffffffff;

	@Before
	public void phone() throws Exception {
		Phone.start();
	}

	/** A w x h GIF, with or without the table red, green, blue, white (background green), then the given blocks. */
	private static DataInputStream gif(int w, int h, boolean table, int[]... blocks) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Logical screen descriptor: width and height as little-endian 16-bit with a zero high
		// byte, so sizes must stay under 256; flags 0x81 mark a global table of 2^(1+1) = 4
		// entries; background index 1; aspect 0.
		int[] head = { 'G', 'I', 'F', '8', '9', 'a', w, 0, h, 0, table ? 0x81 : 0, 1, 0 };
		int[] colours = { 255, 0, 0, 0, 255, 0, 0, 0, 255, 255, 255, 255 };
		for (int i = 0; i < head.length; i++) out.write(head[i]);
		for (int i = 0; table && i < colours.length; i++) out.write(colours[i]);
		for (int b = 0; b < blocks.length; b++) {
			for (int i = 0; i < blocks[b].length; i++) out.write(blocks[b][i]);
		}
		// 0x3b is the GIF trailer.
		out.write(0x3b);
		return new DataInputStream(new ByteArrayInputStream(out.toByteArray()));
	}

	/** A graphic control extension: disposal, and the transparent index or -1. */
	private static int[] control(int disposal, int transparent) {
		// Extension introducer 0x21 and label 0xf9, block size 4, then disposal in bits 2 to 4 and
		// the transparency flag in bit 0, a zero delay, the transparent index (0 when none) and
		// the block terminator.
		return new int[] { 0x21, 0xf9, 4, disposal << 2 | (transparent < 0 ? 0 : 1), 0, 0, Math.max(transparent, 0), 0 };
	}

	/** A frame at x, y of w x h with the given colour indices, in 3-bit codes with a clear code before every two. */
	private static int[] frame(int x, int y, int w, int h, int... pixels) {
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		// At most ceil(n/2) clears, n pixels and one end code, never more than 2n + 1.
		int[] codes = new int[pixels.length * 2 + 1];
		int c = 0, bits = 0, n = 0;
		for (int i = 0; i < pixels.length; i++) {
			// With minimum code size 2, code 4 is clear and 5 is end; a clear before every two
			// pixels keeps the table below 8 entries, so every code stays 3 bits wide.
			if (i % 2 == 0) codes[c++] = 4;
			codes[c++] = pixels[i];
		}
		codes[c++] = 5;
		for (int i = 0; i < c; i++) {
			bits |= codes[i] << n;
			// Codes are packed least significant bit first; whenever 8 or more bits are pending
			// the low byte is written and shifted out.
			for (n += 3; n >= 8; n -= 8, bits >>= 8) data.write(bits);
		}
		// Writes the last partial byte.
		if (n > 0) data.write(bits);
		// Image descriptor: separator 0x2c, position and size as little-endian with a zero high
		// byte, no local table, LZW code size 2, then a single data sub-block, so the data must
		// stay within 255 bytes; the extra array slot stays 0 as the block terminator.
		int[] head = { 0x2c, x, 0, y, 0, w, 0, h, 0, 0, 2, data.size() };
		int[] block = new int[head.length + data.size() + 1];
		System.arraycopy(head, 0, block, 0, head.length);
		byte[] bytes = data.toByteArray();
		// Masking turns Java's signed bytes back into 0 to 255.
		for (int i = 0; i < bytes.length; i++) block[head.length + i] = bytes[i] & 0xff;
		return block;
	}

	private static int pixel(Image image, int x, int y) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0];
	}

	@Test
	public void aClearedFramePastTheEdgeIsClippedToTheImage() {
		GifDecoder decoder = new GifDecoder();
		// Frame 0 is 2 by 2 at x 1 on a 2 by 1 canvas, so only its top-left pixel lands, at 1,0;
		// disposal 2 clears it to the green background, and frame 1 paints only 0,0 blue.
		assertEquals(0, decoder.load(gif(2, 1, true, control(2, -1), frame(1, 0, 2, 2, 0, 0, 0, 0), frame(0, 0, 1, 1, 2))));
		assertEquals(2, decoder.getFrameCount());
		assertEquals(RED, pixel(decoder.getFrame(0), 1, 0));
		assertEquals(BLUE, pixel(decoder.getFrame(1), 0, 0));
		assertEquals(GREEN, pixel(decoder.getFrame(1), 1, 0));
	}

	@Test
	public void aSecondFileStartsWithoutTheFirstOnesSettings() {
		GifDecoder decoder = new GifDecoder();
		// The first file makes index 2 transparent; the second has no control block, so its blue
		// pixel must come out opaque, and the pixel it leaves uncovered reads white.
		assertEquals(0, decoder.load(gif(2, 1, true, control(1, 2), frame(0, 0, 2, 1, 0, 0))));
		assertEquals(0, decoder.load(gif(2, 1, true, frame(0, 0, 1, 1, 2))));
		assertEquals(1, decoder.getFrameCount());
		assertEquals(BLUE, pixel(decoder.getFrame(0), 0, 0));
		assertEquals(WHITE, pixel(decoder.getFrame(0), 1, 0));
	}

	@Test
	public void brokenFilesGiveAFormatError() {
		// The flags 0x80 declare a two-entry table of 6 bytes, but only three bytes follow.
		byte[] truncated = { 'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0, 1, 2, 3 };
		assertEquals(1, new GifDecoder().load(new DataInputStream(new ByteArrayInputStream(truncated))));
		// The control block names transparent index 0 while the file has no colour table at all.
		assertEquals(1, new GifDecoder().load(gif(1, 1, false, control(1, 0), frame(0, 0, 1, 1, 0))));
	}
}
