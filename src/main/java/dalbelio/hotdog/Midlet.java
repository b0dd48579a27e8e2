/*
 * Starts the game by creating and showing the main canvas once, offers a static quit, and reads
 * the /cfg resource for a level number. getLevel reads the value that readConfig stores.
 */
package dalbelio.hotdog;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Midlet extends MIDlet
{
	public static Midlet instance;
	private String levelSetting = "";

	public Midlet()
	{
		instance = this;
	}

	public final String readConfig()
	{
		String line = "";
		try
		{
			InputStream is = this.getClass().getResourceAsStream("/cfg");
			if (is != null)
			{
				DataInputStream dis = new DataInputStream(is);
				int character;
				int entry = 0;
				// At each newline the line loses its last character and the third line is kept.
				// The method returns whatever follows the final newline.
				while ((character = dis.read()) != -1)
				{
					if (character == '\n')
					{
						line = line.substring(0, line.length() - 1);
						// The first two lines hold the build and the version, which nothing reads.
						switch (entry)
						{
						case 2:
							levelSetting = line;
							break;
						}
						line = "";
						entry++;
						continue;
					}
					// Bytes 192 to 255 become characters 0x410 to 0x44F.
					if (character >= 192 && character <= 255)
					{
						line += (char) (character + 0x350); // cyrillic
					} else
					{
						line += (char) character;
					}
				}
				dis.close();
			}
		} catch (Exception e)
		{
		}
		return line;
	}

	public final void startApp()
	{
		try
		{
			// This check keeps a second startApp, such as after a pause, from building another
			// canvas.
			if (MainCanvas.instance == null)
			{
				new MainCanvas();
				Display.getDisplay(this).setCurrent(MainCanvas.instance);
				MainCanvas.instance.start();
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public final void pauseApp()
	{
	}

	public final void destroyApp(boolean unconditionally)
	{
		notifyDestroyed();
	}

	public static final void quit()
	{
		try
		{
			// destroyApp notifies the host; a second notice would end the host's launcher too.
			instance.destroyApp(true);
		} catch (Exception e)
		{
		}
	}

	public final int getLevel()
	{
		try
		{
			// If the third config line is missing or is not a number, the level falls back to 5.
			return Integer.parseInt(levelSetting);
		} catch (NumberFormatException e)
		{
		}
		return 5;
	}
}
