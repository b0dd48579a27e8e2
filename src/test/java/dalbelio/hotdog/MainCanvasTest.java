package dalbelio.hotdog;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MainCanvasTest
{
	@Test
	public void startShowsTheMenuWithTheLevelFromCfg() throws Exception
	{
		MainCanvas canvas = Phone.start();
		assertEquals(0, canvas.state);
		// /cfg says level 3; without it the level would be 5.
		assertEquals(3, Midlet.instance.getLevel());
		// Up and down wrap round the three entries.
		Phone.press(Phone.UP);
		assertEquals(2, canvas.subState);
		Phone.press(Phone.DOWN, Phone.DOWN);
		assertEquals(1, canvas.subState);
	}
}
