import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class AppletPanelTest
{
	/**
	 * The window built for the current test; the panel is read from its content pane.
	 */
	applet f;
	AppletPanel app;

	@Before
	public void open(){
		f = new applet();
		f.setVisible(true);
		// The test assumes the panel is the first child of the content pane; any other component
		// makes this cast fail, and setup fails with it.
		app = (AppletPanel)f.getContentPane().getComponent(0);
	}

	@After
	public void close(){
		// This runs after every test, failed or not, so one test's panel and window don't carry
		// over into the next.
		app.stop();
		f.dispose();
	}

	static void waitFor(BooleanSupplier b) throws InterruptedException{
		// Polls at most 600 times, 50 ms apart, which is about 30 seconds in all.
		for(int i=0;i<600 && !b.getAsBoolean();i++) Thread.sleep(50);
		// Checks once more after the loop, so a timeout fails the test instead of returning
		// quietly.
		assertTrue(b.getAsBoolean());
	}

	static void press(moto m,Object src){
		// The event goes straight to the listener without the event queue; only its source changes
		// between calls.
		m.actionPerformed(new ActionEvent(src,ActionEvent.ACTION_PERFORMED,""));
	}

	//●を押して、iveflagがflagになるまでイベントを進める
	void playUntil(int flag) throws InterruptedException{
		while(app.iveflag != flag){
			// If neither state arrives in time, `waitFor` fails the test instead of letting this
			// loop spin.
			waitFor(() -> app.iveflag == app.KEY || app.iveflag == flag);
			if(app.iveflag == app.KEY) press(app,app.ivebt);
		}
	}

	void toGame() throws InterruptedException{
		press(app,app.ivebt);
		playUntil(app.GAME);
	}

	//今読んでいるイベントがtxt/name.datかどうか
	boolean opened(String name) throws Exception{
		// True only when `fr.txt` holds the file's lines in order, decoded as Shift_JIS; a missing
		// file throws instead of giving false.
		return app.fr.txt.equals(Files.readAllLines(Paths.get("txt/"+name+".dat"),Charset.forName("Shift_JIS")));
	}

	@Test
	public void startShowsTitle(){
		assertEquals("sennnendoki",f.getTitle());
		assertEquals(700,f.getContentPane().getWidth());
		assertEquals(600,f.getContentPane().getHeight());
		assertEquals(app.TTL,app.iveflag);
		assertNotNull(app.imgopn);
		for(int i=0;i<3;i++){
			assertNotNull(app.img[i][2][2]);
			// The three characters each need a 4 by 5 table of lines; `saystr[i][0]` and `[i][2]`
			// are later used for praise results.
			for(int j=0;j<4;j++) for(int k=0;k<5;k++) assertNotNull(app.saystr[i][j][k]);
		}
		assertNotNull(app.pem);
		assertNotNull(app.au[4]);
		assertTrue(app.easybt.isVisible());
	}

	@Test
	public void easyButtonRollsAndStopsDaymax() throws Exception{
		press(app,app.easybt);
		// After the first press, `DAYMAX` must hold still for 1.2 seconds; a second press must
		// move it to a new value in [50, 500).
		assertFalse(app.easyflag);
		Thread.sleep(700);
		int day = app.DAYMAX;
		Thread.sleep(1200);
		assertEquals(day,app.DAYMAX);
		press(app,app.easybt);
		waitFor(() -> app.DAYMAX != day);
		assertTrue(app.DAYMAX >= 50 && app.DAYMAX < 500);
	}

	@Test
	public void openingPlaysToGame() throws Exception{
		press(app,app.ivebt);
		assertFalse(app.easybt.isVisible());
		assertTrue(opened("opn"));
		playUntil(app.GAME);
		assertTrue(app.bt[0].isVisible());
	}

	@Test
	public void scriptCommands() throws Exception{
		press(app,app.ivebt);
		waitFor(() -> app.iveflag == app.KEY);
		// The panel stops at `KEY` after the first page; its last read line is kept in `maes`.
		assertEquals(">img>0>0>0",app.maes);	//空行でページ終わり
		app.img[0][0][0] = app.createImage(1,1);	//読み込んだ絵はどれも同じImageなので
		press(app,app.ivebt);
		// Seeing this exact image proves the `img` command chose `img[0][0][0]`.
		waitFor(() -> app.iveflag == app.KEY && app.imgive == app.img[0][0][0]);
		// Turns pages until the choice buttons appear, whatever number of pages lie before them.
		while(!app.qstbt[1].isVisible()){
			press(app,app.ivebt);
			waitFor(() -> app.iveflag == app.KEY);
		}
		assertEquals("少し不安です",app.qstbt[1].getLabel());
		press(app,app.qstbt[1]);
		playUntil(app.GAME);	//●の行で終わる
		// Choosing the second answer must raise `KIN` of character 0 by at least 20.
		assertTrue(app.cr[0].get(chars.KIN) >= 20);
		assertFalse(app.qstbt[1].isVisible());
	}

	@Test
	public void checkboxPicksAndFallenShowsLabel() throws Exception{
		toGame();
		app.img[1][0][0] = app.createImage(1,1);
		// A `SELECTED` item event on `chkbox[1]` must switch `charflag` and the shown image to
		// character 1.
		app.itemStateChanged(new ItemEvent(app.chkbox[1],ItemEvent.ITEM_STATE_CHANGED,app.chkbox[1],ItemEvent.SELECTED));
		assertEquals(1,app.charflag);
		assertSame(app.img[1][0][0],app.imgive);
		// With `HIRO` of character 2 at 200, one rest turns its checkbox into the label
		// `chklb[2]`, while the others stay.
		app.cr[2].set(chars.HIRO,200);
		press(app,app.bt[1]);
		assertTrue(app.chklb[2].isVisible());
		assertFalse(app.chkbox[2].isVisible());
		assertTrue(app.chkbox[0].isVisible());
	}

	@Test
	public void restAndPlayPassDays() throws Exception{
		toGame();
		app.cr[0].set(chars.HIRO,200);
		press(app,app.bt[1]);	//休む
		assertTrue(app.cr[0].get(chars.HIRO) < 200);
		// Each action counts as one day, so two actions bring `daycount` to 2.
		assertEquals(1,app.daycount);
		app.cr[0].clear();
		press(app,app.bt[2]);	//遊ばせる
		assertTrue(app.cr[0].get(chars.LOVE) >= 10);
		assertEquals(2,app.daycount);
	}

	@Test
	public void talkOpensEventByStats() throws Exception{
		toGame();
		// Each row is a stat index and a value, matched to the scripts that may open; for example,
		// stat 3 at 300 must open `030`, `031` or `032`, and an all-zero row allows `000` to
		// `004`.
		int[][] str = {{1,90},{2,90},{3,300},{0,0}};
		List<List<String>> names = Arrays.asList(Arrays.asList("010"),Arrays.asList("020"),
				Arrays.asList("030","031","032"),Arrays.asList("000","001","002","003","004"));
		for(int i=0;i<str.length;i++){
			app.cr[0].clear();
			app.cr[0].set(str[i][0],str[i][1]);
			press(app,app.bt[0]);
			boolean hit = false;
			for(String name : names.get(i)) hit |= opened(name);
			assertTrue(names.get(i).toString(),hit);
			// Returns to `GAME` so the next row starts from the same state.
			playUntil(app.GAME);
		}
	}

	@Test
	public void singThenPraiseOrScold() throws Exception{
		toGame();
		press(app,app.bt[3]);	//歌を歌う
		assertTrue(app.songlb[4].isVisible());
		press(app,app.songnextbt);	//歌う
		boolean clean = true;
		for(int i=0;i<5;i++){
			assertTrue(app.songcr[i] == app.songdbk[i] || app.songcr[i] == 0);
			// The song counts as clean only if all five `songcr` entries are nonzero, and each of
			// them must equal its `songdbk` entry or be zero.
			clean &= app.songcr[i] != 0;
		}
		assertEquals(clean,app.songflag);
		press(app,app.songbt[0]);	//誉める
		// Praise takes its line from `saystr[0][0]` after a clean song and from `saystr[0][2]`
		// otherwise.
		assertTrue(Arrays.asList(app.saystr[0][clean ? 0 : 2]).contains(app.say));
		assertTrue(clean ? app.cr[0].get(chars.LOVE) >= 20 : app.cr[0].get(chars.HIRO) <= -30);
		assertTrue(app.bt[0].isVisible());
		//疲れていると歌うたびに愛情が下がる
		app.cr[0].set(chars.HIRO,90);
		app.cr[0].set(chars.LOVE,200);
		for(int i=0;i<5 && app.cr[0].get(chars.LOVE) == 200;i++) press(app,app.bt[3]);
		assertTrue(app.cr[0].get(chars.LOVE) < 200);
	}

	@Test
	public void festivalJudgesEndingAndResets() throws Exception{
		String[] ends = {"badend","badend2","0end"};
		// Round 0 has zero `SAI` and `LOVE` and reaches the limit by resting, which gives
		// `badend`. Round 1 has `SAI` 300, which gives `badend2`. Round 2 also has `LOVE` 300,
		// which gives `0end`.
		for(int i=0;i<ends.length;i++){
			toGame();
			app.cr[0].set(chars.SAI,i > 0 ? 300 : 0);
			app.cr[0].set(chars.LOVE,i > 1 ? 300 : 0);
			if(i == 0){	//日数が来ても判定する
				// Setting the limit one day ahead makes the next rest end the game.
				app.DAYMAX = app.daycount+1;
				press(app,app.bt[1]);
			}else press(app,app.bt[4]);
			assertTrue(ends[i],opened(ends[i]));
			playUntil(app.TTL);
		}
		// After the last ending, the return to the title must zero the stats and day count and
		// pick a new `DAYMAX` in [100, 300).
		assertEquals(0,app.cr[0].get(chars.SAI));
		assertEquals(0,app.cr[0].get(chars.LOVE));
		assertEquals(0,app.daycount);
		assertTrue(app.DAYMAX >= 100 && app.DAYMAX < 300);
	}
}
