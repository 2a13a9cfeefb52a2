/*
 * Puts a `moto` in a plain `JFrame` and writes scripts `opn.txt` and `two.txt` to the working
 * directory. It then checks that pressing `ivebt` shows each page in turn: a blank line ends a
 * page, and `>two` goes on into the second file before the panel reaches `GAME`. The pages are
 * collected from `m.s` at each `KEY` stop. A second test checks that `strChange` keeps values
 * within ±300 and that `strMax` picks the later index on a tie.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;

import org.junit.Test;

public class motoTest
{
	@Test
	public void titleThroughPagesToGame() throws Exception{
		Path opn = Paths.get("opn.txt"),two = Paths.get("two.txt");
		Files.write(opn,Arrays.asList("いち","","に",">two"),Charset.forName("Shift_JIS"));
		Files.write(two,Arrays.asList("さん"),Charset.forName("Shift_JIS"));
		JFrame f = new JFrame();
		moto m = new moto();
		f.add(m);
		f.pack();
		m.init();
		try{
			assertEquals(m.TTL,m.iveflag);
			AppletPanelTest.press(m,m.ivebt);	//●
			List<String> pages = new ArrayList<String>();
			while(m.iveflag != m.GAME){
				AppletPanelTest.waitFor(() -> m.iveflag == m.KEY || m.iveflag == m.GAME);
				if(m.iveflag == m.KEY){
					// On the second stop, `imgbak` must already show ink in the first line's
					// height.
					if(pages.size() == 1) assertTrue(inked((BufferedImage)m.imgbak,m.fontsize+m.fontyp));	//次のページの1行目も見える
					pages.add(m.s);
					AppletPanelTest.press(m,m.ivebt);
				}
			}
			assertEquals(Arrays.asList("いち","に","さん"),pages);
		}finally{
			m.stop();
			f.dispose();
			// The script files are deleted in `finally` so a failed run leaves none behind.
			Files.delete(opn);
			Files.delete(two);
		}
	}

	static boolean inked(BufferedImage im,int h){
		// -1 is opaque white in ARGB; rows above 3 are skipped, and the first pixel of any other
		// colour counts as ink.
		for(int y=3;y<h;y++) for(int x=0;x<im.getWidth();x++) if(im.getRGB(x,y) != -1) return true;
		return false;
	}

	@Test
	public void strKeepsWithin300(){
		moto m = new moto();
		// `strChange` returns the clamped value, so 0 plus 400 gives 300.
		assertEquals(300,m.strChange(0,400));
		assertEquals(-300,m.strChange(0,-700));
		m.strClear();
		assertEquals(4,m.strMax());	//同じなら後ろ
		m.strChange(1,5);
		// Raising index 1 to 5 makes it the only largest value.
		assertEquals(1,m.strMax());
	}
}
