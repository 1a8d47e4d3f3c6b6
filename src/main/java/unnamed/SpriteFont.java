package unnamed;

import com.taltavik.game.GameImage;
import com.taltavik.game.SpriteFrame;

import javax.microedition.lcdui.Graphics;

/**
 * A bitmap font read from path.sprites and path.png: frame i is the character (char) (32 + i),
 * ' ' to '~'. A frame's width is the advance of its character. Characters outside the font take
 * the width of the space and draw nothing. Also holds small array helpers.
 */
public final class SpriteFont {
    private SpriteFrame[] glyphs;
    private int lineHeight;

    SpriteFont(String path) {
        glyphs = SpriteFrame.loadSprites(path);
        for (int i = 0; i < glyphs.length; i++) {
            // Line height is the tallest glyph, even if that glyph is rarely drawn.
            lineHeight = Math.max(lineHeight, glyphs[i].height);
        }
    }

    private SpriteFrame glyph(char c) {
        int index = c - 32;
        // Characters below ' ' give a negative index, and characters past the last glyph fall
        // outside the array; both return null.
        return index >= 0 && index < glyphs.length ? glyphs[index] : null;
    }

    // Draws the text with its top-left corner at x, y
    public final void drawString(String text, Graphics g, int x, int y) {
        for (int i = 0; i < text.length(); i++) {
            SpriteFrame frame = glyph(text.charAt(i));
            if (frame != null) {
                GameImage.draw(g, frame, x, y);
                x += frame.width;
            } else {
                // Needs at least one glyph, because an empty sprite set throws here on any unknown
                // character.
                x += glyphs[0].width;
            }
        }
    }

    public final int stringWidth(String text) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            SpriteFrame frame = glyph(text.charAt(i));
            width += (frame != null ? frame : glyphs[0]).width;
        }
        return width;
    }

    public final int getLineHeight() {
        return lineHeight;
    }

    // A copy of the array, extra slots longer
    static SpriteFrame[][] growFrames(SpriteFrame[][] frames, int extra) {
        SpriteFrame[][] grown = new SpriteFrame[frames.length + extra][];
        // Shallow copy: the inner frame arrays are shared, and the new slots are null.
        System.arraycopy(frames, 0, grown, 0, frames.length);
        return grown;
    }

    static int[] growArray(int[] values, int extra) {
        // New slots are zero.
        int[] grown = new int[values.length + extra];
        System.arraycopy(values, 0, grown, 0, values.length);
        return grown;
    }

    static boolean containsInt(int[] values, int value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value) {
                return true;
            }
        }
        return false;
    }

    static GameImage[] wrapImage(GameImage image) {
        return new GameImage[] { image };
    }
}
