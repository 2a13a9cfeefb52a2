/*
 * Redirects `System.err` to check that `audio.play` prints nothing for an existing clip and, for a
 * missing file, prints a message naming it without throwing; the stream is restored in `finally`.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class audioTest
{
	@Test
	public void playsClipAndPrintsFailures(){
		PrintStream err = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setErr(new PrintStream(out,true));
		try{
			new audio("bgm/pem.au").play();
			assertEquals("",out.toString());
			new audio("bgm/none.au").play();	//ないファイルは出力だけ
			assertTrue(out.toString().contains("none.au"));
		}finally{
			System.setErr(err);
		}
	}
}
