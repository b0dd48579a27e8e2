/*
 * Runs a code-breaking minigame: the constructor picks four distinct random digits, keyPressed
 * collects a guess of up to four distinct digits and scores it once it is full, and paint draws
 * the keypad, the guess rows and the feedback. Scoring writes its per-position result into
 * Utils.texts[260] and keeps exact hits in Utils.texts[261], and paint then draws both. A correct
 * guess, or a fifth wrong one, sets MainCanvas.instance.state to 5, with solved telling which.
 */
package dalbelio.hotdog;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CodeKeypad
{
	/**
	 * These layout values are shared by every instance. halfWidth, panelHeight, rightX and topY
	 * are set only in the first paint, before the guess row is placed from them.
	 */
	private static int halfWidth;
	private static int panelHeight;
	private static int rightX;
	private static int topY;
	private static int gridX;
	private static int gridY;
	private static int digitX;
	private static int digitY;
	private Image upImage;
	private Image downImage;
	/**
	 * This is true from construction, so the first paint draws the background panels and fixes the
	 * layout. Later paints redraw only the keys and the text.
	 */
	private boolean needsRedraw = true;
	/**
	 * The code has four distinct digits. In entered, only the first enteredCount slots belong to
	 * the current guess.
	 */
	private int[] secret = new int[4];
	private int[] entered = new int[4];
	/**
	 * This counts scored guesses, and it also picks the 9 px row where the current guess is drawn.
	 */
	private int attempts = 0;
	private int enteredCount = 0;
	private int pendingDigit = -1;
	/**
	 * This is the key code drawn as the pushed button until resetPending clears it.
	 */
	private int lastKey = -1;
	/**
	 * This is true only while keyPressed forces a repaint, so paint shows the feedback beside the
	 * full guess.
	 */
	private boolean submitting = false;
	public short shadeOne = 255;
	public short shadeTwo = 255;
	public short shadeThree = 255;
	public boolean solved = false;
	private final int bottomY = MainCanvas.screenHeight - 10;

	public CodeKeypad()
	{
		upImage = Utils.loadImage("/crackerButtonUp.png");
		downImage = Utils.loadImage("/crackerButtonDown.png");
		needsRedraw = true;
		// Each later digit is redrawn until it differs from all earlier ones, so the code never
		// repeats a digit, just as guesses cannot.
		secret[0] = Utils.random(10);
		do
		{
			secret[1] = Utils.random(10);
		} while (secret[1] == secret[0]);
		do
		{
			secret[2] = Utils.random(10);
		} while (secret[2] == secret[0] || secret[2] == secret[1]);
		do
		{
			secret[3] = Utils.random(10);
		} while (secret[3] == secret[0] || secret[3] == secret[1]
				|| secret[3] == secret[2]);
		// Both feedback strings start as code 48, the value scoring uses for a digit not in the
		// code.
		for (int i = 0; i < 4; i++)
		{
			Utils.texts[260][i] = 48;
			Utils.texts[261][i] = 48;
		}
	}

	public final void paint(Graphics g)
	{
		if (needsRedraw)
		{
			needsRedraw = false;
			MainCanvas.instance.paintStatusBar(g);
			g.setClip(0, 0, MainCanvas.screenWidth, bottomY);
			g.setColor(6517111);
			g.fillRect(0, 0, MainCanvas.screenWidth, bottomY);
			// With a 128 px screen, halfWidth is 59 and rightX is 66. The raised left panel then
			// spans x 3 to 62 and the sunk right panel spans x 66 to 125.
			topY = 30;
			halfWidth = (MainCanvas.screenWidth - 6 - 3) / 2;
			panelHeight = bottomY - 18 - 9 - 9 - 3;
			rightX = 3 + (MainCanvas.screenWidth - 6 + 3) / 2 + 1;
			drawFrame(g, 3, topY, halfWidth, panelHeight, true);
			g.setColor(2304042);
			g.fillRect(rightX, topY, halfWidth, panelHeight);
			drawFrame(g, rightX, topY, halfWidth, panelHeight, false);
		}
		int x;
		int y;
		int buttonSize = upImage.getHeight();
		// leftGap is the spare width of the left panel around the 3 by 4 button grid, and half of
		// it, less one, becomes the inset. topGap does the same vertically.
		int leftGap = (MainCanvas.screenWidth - 6 - 3) / 2 - buttonSize * 3;
		gridX = leftGap / 2 + 2 - 1;
		int topGap = bottomY - 18 - 9 - 9 - 3 - buttonSize * 4;
		gridY = topGap / 2 + 2;
		int startX = 3 + gridX;
		int startY = 30 + gridY;

		for (int column = 0; column < 3; column++)
		{
			for (int row = 0; row < 4; row++)
			{
				g.setClip(startX + column * buttonSize, startY + row * buttonSize, buttonSize, buttonSize);
				// Keys 1 to 9 map to index row*3+column, so key 5 gives 4, the middle of the
				// second row. The bottom row (star, zero, pound) is tested key by key.
				boolean pressed = row * 3 + column == lastKey - Canvas.KEY_NUM0 - 1;
				if (pressed || row == 3 && column == 1 && lastKey == Canvas.KEY_NUM0 || row == 3 && column == 2 && lastKey == Canvas.KEY_POUND || row == 3 && column == 0 && lastKey == Canvas.KEY_STAR)
				{
					g.drawImage(downImage, startX + column * buttonSize, startY + row * buttonSize, Graphics.TOP | Graphics.LEFT);
				} else
				{
					g.drawImage(upImage, startX + column * buttonSize, startY + row * buttonSize, Graphics.TOP | Graphics.LEFT);
				}
				if (row < 3)
				{
					// Digit glyph codes are 32 plus the digit, so charWidths[33 + index] is the
					// width of the key's label, which is centred in the button.
					x = startX + column * buttonSize + (buttonSize - Utils.charWidths[33 + row * 3 + column]) / 2;
					y = startY + row * buttonSize + (buttonSize - 7) / 2;
					Utils.drawText(g, x, y, 249 + row * 3 + column);
				}
			}
		}

		x = startX + 0 * buttonSize + (buttonSize - Utils.charWidths[17]) / 2;
		y = startY + 3 * buttonSize + (buttonSize - 7) / 2;
		Utils.drawText(g, x, y, 258);
		x = startX + 1 * buttonSize + (buttonSize - Utils.charWidths[32]) / 2;
		y = startY + 3 * buttonSize + (buttonSize - 7) / 2;
		Utils.drawText(g, x, y, 248);
		x = startX + 2 * buttonSize + (buttonSize - Utils.charWidths[54]) / 2;
		y = startY + 3 * buttonSize + (buttonSize - 7) / 2;
		Utils.drawText(g, x, y, 259);
		g.setClip(0, 0, MainCanvas.screenWidth, bottomY);
		digitX = rightX + 2 + 2;
		digitY = topY + 2 + 2;

		for (int i = 0; i < 4; i++)
		{
			if (i < enteredCount)
			{
				Utils.texts[262][i] = (byte) (entered[i] + 32);
			} else
			{
				// Untyped slots get code 55, so the row always has four glyphs.
				Utils.texts[262][i] = 55;
			}
		}
		g.setClip(0, 0, MainCanvas.screenWidth, bottomY);
		g.setColor(2304042);
		// The strip is refilled before each draw so that a deleted digit does not stay visible.
		g.fillRect(digitX, digitY + attempts * 9, halfWidth / 2, 7);
		Utils.drawText(g, digitX, digitY + attempts * 9, 262);
		if (enteredCount == 4 && submitting)
		{
			Utils.drawText(g, rightX + halfWidth - Utils.textWidth(260) - 2, digitY + attempts * 9, 260);
		}
		g.setClip(0, 0, MainCanvas.screenWidth, bottomY);
		g.setColor(2304042);
		// The top bar shows texts[261], the exact hits gathered across all guesses.
		g.fillRect(3, 9, MainCanvas.screenWidth - 6, 18);
		drawFrame(g, 3, 9, MainCanvas.screenWidth - 6, 18, false);
		Utils.drawText(g, 7, 14, 261);
		g.setClip(0, 0, MainCanvas.screenWidth, bottomY);
	}

	private final void drawBevel(Graphics g, int x, int y, int width, int height, boolean raised)
	{
		// The sides take one colour. The top and bottom edges take two others, swapped when raised
		// is false.
		g.setColor(9610927);
		g.drawLine(x, y + 1, x, y + height);
		g.drawLine(x + width, y + 1, x + width, y + height);

		if (raised)
		{
			g.setColor(11914969);
		} else
		{
			g.setColor(4081226);
		}

		g.drawLine(x, y, x + width, y);
		if (raised)
		{
			g.setColor(4081226);
		} else
		{
			g.setColor(11914969);
		}

		g.drawLine(x + 1, y + height, x + width - 1, y + height);
	}

	public final void drawFrame(Graphics g, int x, int y, int width, int height, boolean raised)
	{
		// A second bevel, inset by one pixel, doubles the border. Raised frames also get a line
		// one pixel outside the bottom and right edges.
		drawBevel(g, x, y, width, height, raised);
		drawBevel(g, x + 1, y + 1, width - 2, height - 2, raised);
		if (raised)
		{
			g.setColor(2304042);
			g.drawLine(x + 1, y + height + 1, x + width + 1, y + height + 1);
			g.drawLine(x + width + 1, y + 1, x + width + 1, y + height + 1);
		}
	}

	public final void keyPressed(int keyCode, int gameAction)
	{
		// The key is stored before any check, so paint shows even an ignored key as pushed.
		lastKey = keyCode;
		// Digits are taken only while fewer than four are entered. A digit already in the guess is
		// dropped, and pendingDigit stays set.
		if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9 && enteredCount < 4)
		{
			pendingDigit = keyCode - Canvas.KEY_NUM0;
			for (int i = 0; i < enteredCount; i++)
			{
				if (entered[i] == pendingDigit)
				{
					return;
				}
			}
			entered[enteredCount] = pendingDigit;
			enteredCount++;
			pendingDigit = -1;
			return;
		}
		// Star or game action 5 removes the last digit. With nothing entered it does nothing.
		if (keyCode == Canvas.KEY_STAR || gameAction == 5)
		{
			if (enteredCount > 0)
			{
				enteredCount--;
				return;
			}
		} else if ((keyCode == Canvas.KEY_POUND || gameAction == 6) && enteredCount == 4)
		{
			// Each position starts at 48. An exact match puts the digit's glyph into both 260 and
			// 261, and a digit found elsewhere in the code gets 49. For example, code 1234 and
			// guess 1325 give 1's glyph, 49, 49, 48.
			int j;
			for (j = 0; j < 4; j++)
			{
				Utils.texts[260][j] = 48;
			}
			for (j = 0; j < 4; j++)
			{
				if (entered[j] == secret[j])
				{
					Utils.texts[260][j] = (byte) (32 + secret[j]);
					Utils.texts[261][j] = (byte) (32 + secret[j]);
				} else
				{
					for (int k = 0; k < 4; k++)
					{
						if (entered[j] == secret[k])
						{
							Utils.texts[260][j] = 49;
						}
					}
				}
			}
			// A synchronous paint with submitting true draws the feedback on the current row
			// before attempts moves the next guess down.
			submitting = true;
			MainCanvas.instance.repaint();
			MainCanvas.instance.serviceRepaints();
			pendingDigit = -1;
			submitting = false;
			attempts++;
			enteredCount = 0;
			// The digits stay in entered after enteredCount is reset, so this check still reads
			// the guess.
			boolean allInPlace = true;
			for (j = 0; j < 4; j++)
			{
				allInPlace &= entered[j] == secret[j];
			}
			if (allInPlace)
			{
				solved = true;
				MainCanvas.instance.state = 5;
				return;
			}
			// This is reached only after a wrong guess, and the fifth wrong guess ends the game
			// with solved false.
			if (attempts >= 5)
			{
				solved = false;
				MainCanvas.instance.state = 5;
			}
		}
	}

	public final void resetPending(int keyCode)
	{
		// Clearing lastKey makes the next paint draw every button up. keyCode is not read.
		pendingDigit = -1;
		lastKey = -1;
	}
}
