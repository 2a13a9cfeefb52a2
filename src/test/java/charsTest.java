/*
 * Checks that `puls` clamps values to [-500, 500] and scales the added amount by `KIN`, and that
 * `jdg`, `jdg2` and `jdg3` return the expected results at set values.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class charsTest
{
	@Test
	public void pulsClampsAndKinchouScales(){
		chars c = new chars();
		c.puls(0,600);
		assertEquals(500,c.get(0));
		c.puls(0,-2000);
		assertEquals(-500,c.get(0));
		c.clear();
		c.set(chars.KIN,100);	//緊張100以上で2倍
		c.puls(0,10);
		// 0 plus 10 doubled gives 20.
		assertEquals(20,c.get(0));
		c.set(chars.KIN,-100);	//緊張-100以下で半分
		c.puls(0,3);
		// Halving 3 gives 1, so 20 becomes 21, which shows the half rounds down.
		assertEquals(21,c.get(0));
	}

	@Test
	public void jdgThresholds(){
		chars c = new chars();
		c.set(0,200);
		assertEquals(1,c.jdg(0));
		c.set(0,-199);
		assertEquals(0,c.jdg(0));
		c.set(0,-200);
		assertEquals(-1,c.jdg(0));
		c.set(0,299);
		assertEquals(0,c.jdg2(0));
		c.set(0,80);
		assertEquals(1,c.jdg3(0));
	}
}
