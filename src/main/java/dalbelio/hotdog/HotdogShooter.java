/*
 * Runs a three-lane shooting minigame. update raises, holds and sinks each active target and
 * spawns new ones at random, and onKey moves the gun between lanes and fires. paint draws
 * everything and counts down the stun and recoil timers. A hit scores 7 and a target that sinks
 * unhit costs 4. Reaching 100 wins, while running out of targets or pressing game action 6 loses,
 * and each of these endings sets subState 3 and state 5.
 */
package dalbelio.hotdog;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HotdogShooter
{
	/**
	 * The lanes share the middle two thirds of the screen. For a 120 px screen, laneSpan is 80 and
	 * the lane centres are at 33, 59 and 86.
	 */
	private static final int laneSpan = MainCanvas.screenWidth - MainCanvas.screenWidth / 3;
	private static int gunY;
	private static int hitScore = 7;
	private static int missScore = -4;
	private Random random = new Random();
	private boolean[] active = new boolean[3];
	private Image targetImage;
	/**
	 * This is the top of each target. 78 is the hidden baseline, and drawing is clipped above it.
	 */
	private int[] targetY = new int[3];
	/**
	 * A hit sets this to 11. While it is above 4 the target is still drawn, with a later frame.
	 * While it is above 0 the lane cannot spawn.
	 */
	private int[] stunTimer = new int[3];
	private int targetWidth;
	private int holdTime = 20;
	private int moveSpeed = 6;
	private int[] holdCount = new int[3];
	private int[] moveDir = new int[3];
	private int gunLane = 1;
	private int fireCooldown = 0;
	private Image gunImage;
	private Image burstImage;
	public short tintA = 255;
	public short tintB = 255;
	public short tintC = 255;
	public boolean won = false;
	public int score = 0;
	public int targetsLeft = 35;
	public static final int gunBaseY = MainCanvas.screenHeight - 10 - Utils.bottomMargin;

	public HotdogShooter()
	{
		gunImage = Utils.loadImage("/hotdogGun.png");
		burstImage = Utils.loadImage("/hotdogBurst.png");
		targetImage = Utils.loadImage("/hotdogTarget.png");
		// The target image holds three frames side by side.
		targetWidth = targetImage.getWidth() / 3;
		gunY = gunBaseY - gunImage.getHeight();
		for (int i = 0; i < 3; i++)
		{
			moveDir[i] = 0;
			stunTimer[i] = 0;
			targetY[i] = 78;
			active[i] = false;
		}
	}

	/**
	 * Spawns a target. Busy or stunned lanes are skipped. Every spawn uses up one of
	 * targetsLeft, and reaching zero ends the round with won false.
	 */
	public final void spawnTarget(int lane)
	{
		if (active[lane])
		{
			return;
		}
		if (stunTimer[lane] > 0)
		{
			return;
		}
		moveDir[lane] = 1;
		holdCount[lane] = holdTime;
		targetY[lane] = 78;
		active[lane] = true;
		targetsLeft--;
		if (targetsLeft <= 0)
		{
			won = false;
			MainCanvas.instance.subState = 3;
			MainCanvas.instance.state = 5;
		}
	}

	public final void paint(Graphics g)
	{
		MainCanvas.instance.backgroundFrame = 0;
		MainCanvas.instance.paintBackground(g);
		MainCanvas.instance.paintStatusBar(g);
		for (int i = 0; i < 3; i++)
		{
			// The frame is stunTimer/4: 0 for a normal target, 2 for timers 11 to 8 and 1 for
			// timers 7 to 5.
			if (active[i] || stunTimer[i] > 4)
			{
				int xPos = (MainCanvas.screenWidth - laneSpan) / 2
						+ laneSpan * i / 3
						- targetWidth / 2
						+ laneSpan / 6;
				g.setClip(xPos, targetY[i], targetWidth, 78 - targetY[i]);
				g.drawImage(targetImage, xPos - stunTimer[i] / 4 * targetWidth, targetY[i], Graphics.TOP | Graphics.LEFT);
			}
			// Timers tick in paint, so a stun lasts as many paints as it takes to count down.
			if (stunTimer[i] != 0)
			{
				stunTimer[i]--;
			}
		}
		g.setClip(0, 0, MainCanvas.screenWidth, gunBaseY);
		int gunX = (MainCanvas.screenWidth - laneSpan) / 2
				+ gunLane * laneSpan / 3
				- gunImage.getWidth() / 2
				+ laneSpan / 6;
		// For recoil, the gun is drawn fireCooldown px lower with the burst above it, and both
		// ease back as the cooldown falls.
		g.drawImage(gunImage, gunX, gunY + fireCooldown, Graphics.TOP | Graphics.LEFT);
		if (fireCooldown >= 1)
		{
			gunX = (MainCanvas.screenWidth - laneSpan) / 2
					+ gunLane * laneSpan / 3
					- burstImage.getWidth() / 2
					+ laneSpan / 6;
			g.drawImage(burstImage, gunX, gunY - fireCooldown - 2, Graphics.TOP | Graphics.LEFT);
		}
		if (fireCooldown != 0)
		{
			fireCooldown--;
		}
		// Score is floored here, after misses in update may have pushed it below zero.
		if (score < 0)
		{
			score = 0;
		}
		Utils.drawText(g, 10, Utils.topMargin + 8, 265);
		Utils.drawNumber(g, 15 + Utils.textWidth(265), Utils.topMargin + 8, score);
	}

	public final void update()
	{
		for (int i = 0; i < 3; i++)
		{
			if (active[i])
			{
				// The target rises moveSpeed px per tick until fully shown. It then holds for
				// holdTime ticks and sinks, costing missScore if it sinks unhit.
				if (targetY[i] <= 78 - targetImage.getHeight())
				{
					moveDir[i] = 0;
				}
				if (moveDir[i] == 0)
				{
					holdCount[i]--;
				}
				if (holdCount[i] <= 0)
				{
					moveDir[i] = -1;
				}
				if (moveDir[i] == 1)
				{
					targetY[i] -= moveSpeed;
				}
				if (moveDir[i] == -1)
				{
					targetY[i] += moveSpeed;
				}
			}
			// A hit target is already inactive, so the miss penalty applies only to targets that
			// sink unhit.
			if (targetY[i] > 78)
			{
				if (active[i])
				{
					score += missScore;
				}
				moveDir[i] = 0;
				active[i] = false;
			}
		}
		// Half the ticks try a spawn in a random lane, and a busy or stunned lane leaves
		// targetsLeft unchanged.
		if (randomInt(2) == 0)
		{
			spawnTarget(randomInt(3));
		}
	}

	final int randomInt(int bound)
	{
		int value;
		// A remainder of -7 % 3 = -1 is shifted up to 2.
		if ((value = random.nextInt() % bound) < 0)
		{
			value += bound;
		}
		return value;
	}

	public final void onKey(int gameAction)
	{
		if (gameAction == 4 && gunLane != 0)
		{
			gunLane--;
			return;
		}
		if (gameAction == 2 && gunLane != 2)
		{
			gunLane++;
			return;
		}
		if (gameAction == 9 && fireCooldown == 0)
		{
			// A hit needs the target over three quarters risen. For a 40 px image, targetY must be
			// below 48.
			if (active[gunLane] && targetY[gunLane] < 78 - targetImage.getHeight() / 4 * 3)
			{
				score += hitScore;
				// Reaching 100 is the only way won becomes true.
				if (score >= 100)
				{
					won = true;
					MainCanvas.instance.subState = 3;
					MainCanvas.instance.state = 5;
				}
				stunTimer[gunLane] = 11;
				active[gunLane] = false;
			}
			// The cooldown is set on misses too, which blocks firing for the next three paints.
			fireCooldown = 3;
			return;
		}
		if (gameAction == 6)
		{
			won = false;
			MainCanvas.instance.subState = 3;
			MainCanvas.instance.state = 5;
		}
	}
}
