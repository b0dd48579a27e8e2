package dalbelio.hotdog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HotdogShooterTest
{
	/** Chooses the shooting gallery; the caller holds the canvas, so the loop only ticks when asked. */
	private static HotdogShooter play() throws Exception
	{
		MainCanvas canvas = Phone.start();
		assertEquals(0, canvas.state);
		Phone.press(Phone.FIRE);
		assertEquals(1, canvas.state);
		return canvas.shooter;
	}

	/** Ticks until a target stands risen far enough to be hit in the gun's lane, the middle one. */
	private static void tickUntilRisenInGunLane(HotdogShooter shooter) throws Exception
	{
		boolean[] active = (boolean[]) Phone.field(shooter, "active");
		int[] targetY = (int[]) Phone.field(shooter, "targetY");
		for (int i = 0; i < 1000 && !(active[1] && targetY[1] < 78 - 30 / 4 * 3); i++)
		{
			MainCanvas.instance.tick();
		}
		assertTrue(active[1]);
	}

	private static void tickUntilScoreChanges(HotdogShooter shooter)
	{
		int score = shooter.score;
		for (int i = 0; i < 1000 && shooter.score == score; i++)
		{
			MainCanvas.instance.tick();
		}
	}

	@Test
	public void hitScoresSevenAndSunkTargetCostsFourButNeverShowsBelowZero() throws Exception
	{
		synchronized (Phone.start())
		{
			HotdogShooter shooter = play();
			tickUntilRisenInGunLane(shooter);
			Phone.press(Phone.FIRE);
			assertEquals(7, shooter.score);
			// Targets rise one a tick at most and all live as long, so each sinks alone.
			tickUntilScoreChanges(shooter);
			assertEquals(3, shooter.score);
			tickUntilScoreChanges(shooter);
			Phone.paint();
			assertEquals(0, shooter.score);
			// The gun stops at the outer lanes.
			Phone.press(Phone.LEFT, Phone.LEFT);
			assertEquals(0, Phone.field(shooter, "gunLane"));
			Phone.press(Phone.RIGHT, Phone.RIGHT, Phone.RIGHT);
			assertEquals(2, Phone.field(shooter, "gunLane"));
			Phone.press(Phone.RIGHT_SOFT, Phone.FIRE);
		}
	}

	@Test
	public void hundredPointsWinAndFireOnTheEndScreenGoesBackToTheMenu() throws Exception
	{
		MainCanvas canvas = Phone.start();
		synchronized (canvas)
		{
			HotdogShooter shooter = play();
			shooter.score = 93;
			tickUntilRisenInGunLane(shooter);
			Phone.press(Phone.FIRE);
			assertEquals(5, canvas.state);
			assertEquals(3, canvas.subState);
			assertTrue(shooter.won);
			// The loop no longer updates the round, so no target can sink and cost points.
			for (int i = 0; i < 100; i++)
			{
				canvas.tick();
			}
			assertEquals(100, shooter.score);
			Phone.press(Phone.FIRE);
			assertEquals(0, canvas.state);
			assertEquals(0, canvas.subState);
		}
	}

	@Test
	public void rightSoftKeyOrTheLastTargetEndTheRoundLost() throws Exception
	{
		MainCanvas canvas = Phone.start();
		synchronized (canvas)
		{
			play();
			Phone.press(Phone.RIGHT_SOFT);
			assertEquals(5, canvas.state);
			assertFalse(canvas.shooter.won);
			Phone.press(Phone.FIRE);

			HotdogShooter shooter = play();
			shooter.targetsLeft = 1;
			for (int i = 0; i < 1000 && canvas.state == 1; i++)
			{
				canvas.tick();
			}
			assertEquals(5, canvas.state);
			assertFalse(shooter.won);
			Phone.press(Phone.FIRE);
		}
	}
}
