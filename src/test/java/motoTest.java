import static org.junit.Assert.assertEquals;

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
					pages.add(m.s);
					AppletPanelTest.press(m,m.ivebt);
				}
			}
			assertEquals(Arrays.asList("いち","に","さん"),pages);
		}finally{
			m.stop();
			f.dispose();
			Files.delete(opn);
			Files.delete(two);
		}
	}

	@Test
	public void strKeepsWithin300(){
		moto m = new moto();
		assertEquals(300,m.strChange(0,400));
		assertEquals(-300,m.strChange(0,-700));
		m.strClear();
		assertEquals(4,m.strMax());	//同じなら後ろ
		m.strChange(1,5);
		assertEquals(1,m.strMax());
	}
}
