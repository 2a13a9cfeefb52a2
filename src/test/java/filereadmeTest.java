/*
 * Writes two Shift_JIS lines to a temporary directory and reads them back through `filereadme`
 * with a directory prefix and a `.dat` suffix. Once the lines run out, `readLine` returns the very
 * `endString` object, and opening a missing file clears the earlier lines instead of throwing.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.Test;

public class filereadmeTest
{
	@Test
	public void readsShiftJisThenEndString() throws Exception{
		Path dir = Files.createTempDirectory("txt");
		Files.write(dir.resolve("a.dat"),Arrays.asList("千年時","歌祀り"),Charset.forName("Shift_JIS"));
		filereadme fr = new filereadme(dir+"/",".dat");
		fr.openFile("a");
		// `load` returns false both here and for the missing file.
		assertFalse(fr.load());
		assertEquals("千年時",fr.readLine());
		assertEquals("歌祀り",fr.readLine());
		assertSame(fr.endString,fr.readLine());
		assertSame(fr.endString,fr.readLine(-1));
		fr.openFile("none");	//ないファイル
		assertFalse(fr.load());
		assertSame(fr.endString,fr.readLine());	//前のファイルの行数は残らない
	}
}
