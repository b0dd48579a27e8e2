/*
 * Drives the code keypad game on the shared headless canvas by pressing keys, reading the random
 * secret by reflection and checking the feedback rows in Utils.texts and the canvas state. Every
 * test starts from the menu through play, and each ends by pressing fire on the end screen, which
 * puts the canvas back in the menu for the next test.
 */
package dalbelio.hotdog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CodeKeypadTest
{
	/**
	 * Key codes of the # and * keys, which are the character codes of those signs.
	 */
	private static final int HASH = 35, STAR = 42;

	/** Chooses the code keypad in the menu and returns its secret. */
	private static int[] play() throws Exception
	{
		MainCanvas canvas = Phone.start();
		assertEquals(0, canvas.state);
		// Down moves the menu choice from 0 to 1, and fire opens the code keypad.
		Phone.press(Phone.DOWN, Phone.FIRE);
		assertEquals(2, canvas.state);
		return (int[]) Phone.field(canvas.keypad, "secret");
	}

	private static void type(int... digits)
	{
		for (int digit : digits)
		{
			// Digit keys send 48 plus the digit as their key code.
			Phone.press(48 + digit);
		}
	}

	/** The lowest digit outside the secret, from the given one on. */
	private static int absent(int[] secret, int from)
	{
		// Ends within five steps, since four entries can exclude at most four digits.
		for (int digit = from;; digit++)
		{
			if (digit != secret[0] && digit != secret[1] && digit != secret[2] && digit != secret[3])
			{
				return digit;
			}
		}
	}

	@Test
	public void wrongAttemptsShowFeedbackAndKeepTheDigitsFoundInPlace() throws Exception
	{
		int[] s = play();
		int x = absent(s, 0);
		int y = absent(s, x + 1);
		type(s[0], s[2], x, y);
		Phone.press(HASH);
		// Row 260 shows the last attempt: 32 plus the digit where it is in place, 49 where it
		// stands elsewhere, 48 otherwise; row 261 keeps every place found so far.
		assertArrayEquals(new byte[] { (byte) (32 + s[0]), 49, 48, 48 }, Utils.texts[260]);
		assertArrayEquals(new byte[] { (byte) (32 + s[0]), 48, 48, 48 }, Utils.texts[261]);
		type(x, s[1], y, s[3]);
		Phone.press(HASH);
		assertArrayEquals(new byte[] { 48, (byte) (32 + s[1]), 48, (byte) (32 + s[3]) }, Utils.texts[260]);
		// The first attempt's s[0] stays in row 261 beside the places found now.
		assertArrayEquals(new byte[] { (byte) (32 + s[0]), (byte) (32 + s[1]), 48, (byte) (32 + s[3]) },
				Utils.texts[261]);
		assertEquals(2, MainCanvas.instance.state);
		type(s);
		Phone.press(HASH, Phone.FIRE);
	}

	@Test
	public void repeatedDigitIsRefusedAndStarOrLeftSoftKeyDeletes() throws Exception
	{
		int[] s = play();
		type(1, 1, 2);
		// The typed row is rebuilt only when the canvas paints.
		Phone.paint();
		// The second 1 was refused, so two places are still untyped (55).
		assertArrayEquals(new byte[] { 33, 34, 55, 55 }, Utils.texts[262]);
		Phone.press(STAR);
		Phone.paint();
		assertArrayEquals(new byte[] { 33, 55, 55, 55 }, Utils.texts[262]);
		Phone.press(Phone.LEFT_SOFT);
		Phone.paint();
		assertArrayEquals(new byte[] { 55, 55, 55, 55 }, Utils.texts[262]);
		// Submitting fewer than four digits does nothing.
		type(3);
		Phone.press(HASH);
		assertEquals(0, Phone.field(MainCanvas.instance.keypad, "attempts"));
		// Deletes the lone 3, so the secret fills all four places.
		Phone.press(STAR);
		type(s);
		Phone.press(HASH, Phone.FIRE);
	}

	@Test
	public void rightCodeSolvesAndFireGoesBackToTheMenu() throws Exception
	{
		int[] s = play();
		type(s);
		Phone.press(HASH);
		assertEquals(5, MainCanvas.instance.state);
		assertTrue(MainCanvas.instance.keypad.solved);
		Phone.press(Phone.FIRE);
		assertEquals(0, MainCanvas.instance.state);
	}

	@Test
	public void fiveWrongAttemptsLose() throws Exception
	{
		int[] s = play();
		for (int i = 0; i < 5; i++)
		{
			assertEquals(2, MainCanvas.instance.state);
			// Each attempt shifts the secret's digits by one place.
			type(s[1], s[2], s[3], s[0]);
			// The right soft key submits like #.
			Phone.press(Phone.RIGHT_SOFT);
		}
		assertEquals(5, MainCanvas.instance.state);
		assertFalse(MainCanvas.instance.keypad.solved);
		Phone.press(Phone.FIRE);
	}
}
