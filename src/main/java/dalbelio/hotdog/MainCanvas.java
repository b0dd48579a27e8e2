package dalbelio.hotdog;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class MainCanvas extends Canvas implements Runnable
{
	public static MainCanvas instance;
	public static int screenWidth;
	public static int screenHeight;
	/** 0 the menu, 1 the shooting gallery, 2 the code keypad, 5 the end of a game. */
	public int state = 0;
	/**
	 * The menu's choice: 0 the shooting gallery, 1 the code keypad, 2 exit. The shooting gallery
	 * sets 3 when it ends, which tells the two games apart in state 5.
	 */
	public int subState = 0;
	public int backgroundFrame = 1;
	/** There is no art: frame 0 is the shooting gallery's sky, frame 1 the menu's. */
	private int[] backgroundColors = { 3170464, 4202512 };
	private int level;
	private boolean running;
	HotdogShooter shooter;
	CodeKeypad keypad;

	public MainCanvas()
	{
		instance = this;
		setFullScreenMode(true);
		screenWidth = getWidth();
		screenHeight = getHeight();
	}

	public final void start()
	{
		Midlet.instance.readConfig();
		level = Midlet.instance.getLevel();
		running = true;
		new Thread(this).start();
	}

	public final void run()
	{
		while (running)
		{
			tick();
			try
			{
				Thread.sleep(50);
			} catch (InterruptedException e)
			{
			}
		}
	}

	/** Synchronized with keyPressed, so a game never takes a key in the middle of an update. */
	final synchronized void tick()
	{
		if (state == 1)
		{
			shooter.update();
		}
		repaint();
	}

	public final void paint(Graphics g)
	{
		g.setClip(0, 0, screenWidth, screenHeight);
		if (state == 1)
		{
			shooter.paint(g);
			return;
		}
		if (state == 2)
		{
			keypad.paint(g);
			return;
		}
		backgroundFrame = 1;
		paintBackground(g);
		if (state == 0)
		{
			g.setColor(8405024);
			g.fillRect(0, 56 + subState * 20, screenWidth, 15);
			for (int i = 0; i < 3; i++)
			{
				Utils.drawText(g, (screenWidth - Utils.textWidth(266 + i)) / 2, 60 + i * 20, 266 + i);
			}
		} else
		{
			int row;
			if (subState == 3)
			{
				row = shooter.won ? 270 : 271;
				Utils.drawText(g, 60, 110, 265);
				Utils.drawNumber(g, 65 + Utils.textWidth(265), 110, Math.max(shooter.score, 0));
			} else
			{
				row = keypad.solved ? 272 : 273;
			}
			Utils.drawText(g, (screenWidth - Utils.textWidth(row)) / 2, 80, row);
		}
		paintStatusBar(g);
	}

	public final void paintBackground(Graphics g)
	{
		g.setColor(backgroundColors[backgroundFrame]);
		g.fillRect(0, 0, screenWidth, screenHeight - 10);
	}

	public final void paintStatusBar(Graphics g)
	{
		// Text leaves the clip on its last glyph.
		g.setClip(0, 0, screenWidth, screenHeight);
		g.setColor(2105376);
		g.fillRect(0, screenHeight - 10, screenWidth, 10);
		Utils.drawText(g, 2, screenHeight - 9, 269);
		Utils.drawNumber(g, 6 + Utils.textWidth(269), screenHeight - 9, level);
	}

	protected final synchronized void keyPressed(int keyCode)
	{
		int gameAction = toGameAction(keyCode);
		if (state == 1)
		{
			shooter.onKey(gameAction);
		} else if (state == 2)
		{
			keypad.keyPressed(keyCode, gameAction);
		} else if (state == 0)
		{
			if (gameAction == 1)
			{
				subState = (subState + 2) % 3;
			} else if (gameAction == 3)
			{
				subState = (subState + 1) % 3;
			} else if (gameAction == 9)
			{
				choose();
			}
		} else if (gameAction == 9)
		{
			state = 0;
			subState = 0;
		}
		repaint();
	}

	protected final void keyReleased(int keyCode)
	{
		if (state == 2)
		{
			keypad.resetPending(keyCode);
			repaint();
		}
	}

	private final void choose()
	{
		if (subState == 0)
		{
			shooter = new HotdogShooter();
			state = 1;
		} else if (subState == 1)
		{
			keypad = new CodeKeypad();
			state = 2;
		} else
		{
			running = false;
			Midlet.quit();
		}
	}

	/** The games' own codes: 1 up, 2 right, 3 down, 4 left, 5 and 6 the soft keys, 9 fire. */
	private final int toGameAction(int keyCode)
	{
		if (keyCode == -6)
		{
			return 5;
		}
		if (keyCode == -7)
		{
			return 6;
		}
		switch (getGameAction(keyCode))
		{
		case UP:
			return 1;
		case RIGHT:
			return 2;
		case DOWN:
			return 3;
		case LEFT:
			return 4;
		case FIRE:
			return 9;
		}
		return 0;
	}
}
