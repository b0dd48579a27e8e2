package dalbelio.hotdog;

import java.lang.reflect.Field;

import org.microemu.app.Headless;

/** Starts the MIDlet in MicroEmulator's headless mode, once per test JVM, and presses its keys. */
final class Phone
{
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

	static MainCanvas start() throws Exception
	{
		if (MainCanvas.instance == null)
		{
			new Thread(() -> Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system",
					"dalbelio.hotdog.Midlet" })).start();
			for (int i = 0; i < 400 && (MainCanvas.instance == null || !MainCanvas.instance.isShown()); i++)
			{
				Thread.sleep(50);
			}
		}
		return MainCanvas.instance;
	}

	static void press(int... keyCodes)
	{
		for (int keyCode : keyCodes)
		{
			MainCanvas.instance.keyPressed(keyCode);
			MainCanvas.instance.keyReleased(keyCode);
		}
	}

	/** Waits until the canvas has painted, which is when the games clamp and rebuild what they show. */
	static void paint()
	{
		MainCanvas.instance.repaint();
		MainCanvas.instance.serviceRepaints();
	}

	static Object field(Object owner, String name) throws Exception
	{
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}
}
