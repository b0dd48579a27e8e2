package dalbelio.hotdog;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Utils
{
	/**
	 * The character of each glyph code: 17 '*', 32 + d digit d, 48 a place not known yet, 49 a
	 * digit that stands elsewhere, 54 '#', 55 a place not typed yet, 56 on the capitals. Unused
	 * codes are blanks.
	 */
	private static final String glyphs = "                 *              0123456789      -+    #_ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	/** Rows from 248 on, as plain text. */
	private static final String[] rows = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "*", "#",
			"----", "----", "____", "", "", "SCORE", "SHOOTING GALLERY", "CODE KEYPAD", "EXIT", "LEVEL",
			"WON", "LOST", "SOLVED", "NOT SOLVED" };
	/** There is no font art, so each glyph is a character of the device's small font. */
	private static final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	private static Random random = new Random();
	public static byte[][] texts = new byte[248 + rows.length][];
	public static int[] charWidths = new int[glyphs.length()];
	public static int topMargin = 0;
	public static int bottomMargin = 0;

	static
	{
		for (int i = 0; i < glyphs.length(); i++)
		{
			charWidths[i] = font.charWidth(glyphs.charAt(i));
		}
		for (int i = 0; i < rows.length; i++)
		{
			texts[248 + i] = toGlyphs(rows[i]);
		}
	}

	public static final Image loadImage(String name)
	{
		try
		{
			return Image.createImage(name);
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/** Returns 0..bound-1. */
	public static final int random(int bound)
	{
		return random.nextInt(bound);
	}

	public static final void drawText(Graphics g, int x, int y, int row)
	{
		drawGlyphs(g, x, y, texts[row]);
	}

	public static final void drawNumber(Graphics g, int x, int y, int number)
	{
		drawGlyphs(g, x, y, toGlyphs(Integer.toString(number)));
	}

	public static final int textWidth(int row)
	{
		int width = 0;
		for (int i = 0; i < texts[row].length; i++)
		{
			width += charWidths[texts[row][i]];
		}
		return width;
	}

	private static final byte[] toGlyphs(String text)
	{
		byte[] codes = new byte[text.length()];
		for (int i = 0; i < codes.length; i++)
		{
			codes[i] = (byte) glyphs.indexOf(text.charAt(i));
		}
		return codes;
	}

	private static final void drawGlyphs(Graphics g, int x, int y, byte[] codes)
	{
		g.setFont(font);
		g.setColor(16777215);
		for (int i = 0; i < codes.length; i++)
		{
			// Callers give the top of a 7 px line, so the baseline goes 7 px below it. Each glyph
			// clips to its own cell, and callers reset the clip afterwards.
			g.setClip(x, y + 7 - font.getBaselinePosition(), charWidths[codes[i]], font.getHeight());
			g.drawChar(glyphs.charAt(codes[i]), x, y + 7, Graphics.BASELINE | Graphics.LEFT);
			x += charWidths[codes[i]];
		}
	}
}
