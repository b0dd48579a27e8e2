/*
 * Chooses the menu's exit entry and waits up to five seconds for the emulator to drop the MIDlet.
 */
package dalbelio.hotdog;

import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest
{
	@Test
	public void exitInTheMenuEndsTheMidlet() throws Exception
	{
		Phone.start();
		// Two downs move the choice from 0 to 2, exit.
		Phone.press(Phone.DOWN, Phone.DOWN, Phone.FIRE);
		// The host's launcher takes over from the ended MIDlet.
		for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() == Midlet.instance; i++)
		{
			Thread.sleep(50);
		}
		assertNotSame(Midlet.instance, MIDletBridge.getCurrentMIDlet());
	}
}
