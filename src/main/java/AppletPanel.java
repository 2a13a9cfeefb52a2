/*
 * Runs a small raising game on an AWT panel: three characters, each with stats held in a chars
 * object, are cared for over a random number of days and then judged for an ending. init lays out
 * every button, checkbox and label by absolute position, and the seeX helpers switch which set is
 * visible for the title, game, song and event modes. The paintX methods draw each screen into an
 * off-screen image, and paint only copies that image out. Events are scripted text pages read line
 * by line, where lines holding ">" markers change the picture, stats, questions or mode, and
 * iveflag records which mode the runX methods are serving.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.event.ItemEvent;
import java.util.StringTokenizer;

class AppletPanel extends moto
{
	public AppletPanel()
	{
		// Five clips in each array; song and asong index them in the range 0 to 4, the same range
		// that songdbk and songcr hold.
		au = new audio[5];
		aau = new audio[5];
		img = new Image[3][3][3];
		tracker = new MediaTracker(this);
	}

	public void init()
	{
		imgopn = getImage("img/opn.jpg");
		tracker.addImage(imgopn,0);
		int ii=0;
		for(int ximg=0;ximg<img.length;ximg++){
			for(int yimg=0;yimg<img[ximg].length ; yimg++){
				for(int zimg=0;zimg<img[ximg][yimg].length ; zimg++){
					// Tracker ID for the image: file 1/2/0 gets 1 + 2*2 + 0*3 = 5, and different
					// files can share an ID, which MediaTracker allows.
					ii = ximg + yimg*2 + zimg*3;
					// The file name is the three indices joined, so img[1][2][0] comes from
					// img/120.jpg.
					String file = "img/"+ximg+""+yimg+""+zimg+".jpg";
					sys("load"+ii+"/"+file);
					img[ximg][yimg][zimg] = getImage(file);
					tracker.addImage(img[ximg][yimg][zimg],ii);
				}
			}
		}
		imgive = imgopn;

		setLayout(null);

		fr = new filereadme("txt/",".dat");

		// ">>" starts the next character, ">" the next group of lines
		fr.openFile("say");
		String tempstr="";
		int kcharstr=0,icharstr=0,jcharstr=0;
		while((tempstr = fr.readLine())!=fr.endString){
			if(tempstr.indexOf(">>") >=0){
				kcharstr +=1;
				icharstr =0;
				jcharstr =0;
			}else if(tempstr.indexOf(">")>=0){
				icharstr +=1;
				jcharstr =0;
			}else{
				// Lines before any marker land in saystr[0][0], so a file holding text, ">", text
				// fills saystr[0][0][0] and then saystr[0][1][0]; the file must fit the 3 by 4 by
				// 5 bounds of the array.
				saystr[kcharstr][icharstr][jcharstr++] = tempstr;
			}
		}

		for(int j=0; j<au.length;j++){
			// A clip that throws leaves its slot null (and if au fails, aau[j] too), and the play
			// helpers skip null slots.
			try{
				au[j] = new audio("bgm/"+j+".au");
				aau[j] = new audio("bgm/a"+j+".au");
			}catch (Exception e) {
				e.printStackTrace(System.out);
			}
		}
		pem = new audio("bgm/pem.au");

		for(int i=0;i<chkbox.length;i++){ //checkbox button
			// All three checkboxes share cbg, so choosing one deselects the others.
			chkbox[i] = new Checkbox(name[i],false,cbg);
			add(chkbox[i]);
			chkbox[i].setSize(100,30);
			chkbox[i].setLocation(0,i*30);
			chkbox[i].addItemListener(this);
			chkbox[i].setBackground(btbakcolor);
			chkbox[i].setForeground(btforecolor);
		}

		for(int i=0;i<chklb.length;i++){ //checkbox label
			// Each label sits on the same spot as its checkbox; charhirou shows exactly one of
			// each pair.
			chklb[i] = new Label("倒れてます");
			add(chklb[i]);
			chklb[i].setSize(100,30);
			chklb[i].setLocation(0,i*30);
			chklb[i].setBackground(btbakcolor);
			chklb[i].setForeground(btforecolor);
			chklb[i].setVisible(false);
		}

		bt[0] = new Button("話す");
		bt[1] = new Button("休む");
		bt[2] = new Button("遊ばせる");
		bt[3] = new Button("歌を歌う");
		bt[4] = new Button("歌祀り");
		for(int i=0;i<bt.length;i++){
			bt[i].setSize(100,30);
			bt[i].setLocation(0,i*30+90);
			add(bt[i]);
			bt[i].addActionListener(this);
			bt[i].setBackground(btbakcolor);
			bt[i].setForeground(btforecolor);
		}

		// The last action button moves from the column to the bottom-left corner.
		bt[4].setLocation(0,height-30);

		for(int i=0;i<qstbt.length;i++){
			qstbt[i] = new Button("");
			qstbt[i].setSize(width,30);
			// Question buttons span the full width and stack upward from the bottom edge, with
			// qstbt[0] lowest.
			qstbt[i].setLocation(0,height - (i+1) * 30);
			add(qstbt[i]);
			qstbt[i].addActionListener(this);
			qstbt[i].setBackground(btbakcolor);
			qstbt[i].setForeground(btforecolor);
		}

		songbt[0] = new Button("誉める");
		songbt[1] = new Button("怒る");
		for(int i=0;i<songbt.length;i++){ //song button
			songbt[i].setSize(100,30);
			songbt[i].setLocation(0,i*30);
			add(songbt[i]);
			songbt[i].addActionListener(this);
			songbt[i].setBackground(btbakcolor);
			songbt[i].setForeground(btforecolor);
		}

		songnextbt.setSize(100,30);
		songnextbt.setLocation(0,0);
		add(songnextbt);
		songnextbt.addActionListener(this);
		songnextbt.setBackground(btbakcolor);
		songnextbt.setForeground(btforecolor);

		for(int i=0;i<songlb.length;i++){ //song label
			songlb[i] = new Label("");
			songlb[i].setSize(100,30);
			songlb[i].setLocation(0,i*30+60);
			add(songlb[i]);
			songlb[i].setBackground(btbakcolor);
			songlb[i].setForeground(btforecolor);
		}

		// ivebt and easybt share the bottom-right corner, with easybt just left of ivebt.
		ivebt.setSize(30,30);
		ivebt.setLocation(width-30,height-30);
		add(ivebt);
		ivebt.addActionListener(this);
		ivebt.setBackground(btbakcolor);
		ivebt.setForeground(btforecolor);

		easybt.setSize(30,30);
		easybt.setLocation(width-60,height-30);
		add(easybt);
		easybt.addActionListener(this);
		easybt.setBackground(btbakcolor);
		easybt.setForeground(btforecolor);

		for(int i=0;i<cr.length;i++){
			sys("cr"+i);
			cr[i] = new chars();
		}

		sys("cfok!");
		// Back buffer sized to the panel; every paintX method draws here.
		imgbak = createImage(width,height);
		gr = imgbak.getGraphics();

		setFont(fontsize);
		sys("imgok!");
		// end_start needs the controls and characters created above, since it hides buttons,
		// clears every cr entry and ticks chkbox[0].
		end_start();
		// addMouseListener locks the panel, which the synchronized run holds for good, so it comes
		// before start.
		addMouseListener(this);
		start();
	}

	public void paint(Graphics g)
	{
		// paintflag drops a paint call that arrives while another one is still drawing.
		if(paintflag)return;
		else paintflag = true;
		// While timejdg reports loading, a randomly coloured banner is drawn over the buffer on
		// each paint.
		if(timejdg()){
			g.drawImage(imgbak,0,0,this);
			paintLoad(g);
		}else{
			g.drawImage(imgbak,0,0,this);
		}
		paintflag = false;
	}

	public void paintLoad(Graphics g){
		g.setFont(new Font("TimesRoman",Font.ITALIC,30));
		g.setColor(new Color(ran(255),ran(255),ran(255)));
		g.drawString("NOW LOADING",30,height-30);
	}

	public void paintTtl()
	{
		paintClear();
		int x=100,y=100;
		gr.setColor(new Color(100,ran(255),ran(255)));
		// The random offsets make the title shift slightly from one call to the next.
		gr.drawString("千年時の歌祀り",x+(ran(2)-ran(1)),y+(ran(2)-ran(1)));
		y +=fontsize + fontyp;
		gr.drawString("～せんねんときのうたまつり～",x+(ran(2)-ran(1)),y);
		gr.setColor(new Color(100,100,ran(255)));
		y +=fontsize + fontyp;
		gr.drawString("from 星屑工房",x+(ran(2)-ran(1)),y);
		y +=fontsize + fontyp;
		gr.drawString("http://games.example/",x+(ran(2)-ran(1)),y);
		y +=fontsize + fontyp + fontsize + fontyp;
		gr.setColor(new Color(100,100,ran(255)));
		y +=fontsize + fontyp;
		// In easy mode runTtl keeps rerolling DAYMAX, so this number spins like a slot until E is
		// pressed.
		gr.drawString("千年時まであと【"+DAYMAX+"】日",x,y);
		y +=fontsize + fontyp;
		if(easyflag)gr.drawString("↑Eボタンでストップ",x,y);
		else gr.drawString("↑Eボタンでスロットスタート♪",x,y);
	}

	public void paintStr(String str,int x,int y)
	{
		// Maps a character cell to pixels: column 3, row 0 gives x = 3*18+10 = 64 and y = 300 at
		// the default font size, and each row below steps by fontsize + fontyp.
		x = x * fontsize + 10;
		y = y * (fontsize + fontyp) +300;
		// The order matters: the 2-pixel halo goes first, the 1-pixel halo over it and the text
		// last, so each layer covers the one before.
		paintStrBak(str,x,y,2,fontcolor2);
		paintStrBak(str,x,y,1,fontcolor);
		gr.setColor(forecolor);
		gr.drawString(str,x,y);
	}

	public void paintStrBak(String str,int x,int y,int size,Color c)
	{
		gr.setColor(c);
		// Four copies shifted by size in each direction form an outline around the unshifted draw
		// that follows.
		gr.drawString(str,x-size,y);
		gr.drawString(str,x+size,y);
		gr.drawString(str,x,y-size);
		gr.drawString(str,x,y+size);
	}

	public void paintClear()
	{
		gr.setColor(bakcolor);
		gr.fillRect(0,0,width,height);
		// Every screen starts from this: the background colour, then the current picture imgive at
		// x 100.
		gr.drawImage(imgive,100,0,this);
	}

	public void paintGame()
	{
		paintClear();

		int x = 20;
		int y = 20;
		x += 130;
		gr.setColor(forecolor);
		y +=fontsize + fontyp;
		// The name and the stat lines all read charflag, so it must be a valid index into both
		// name and cr.
		gr.drawString("育成キャラ："+name[charflag],x,y);
		y +=fontsize + fontyp;
		gr.drawString("歌祀りまであと"+(DAYMAX-daycount)+"日",x,y);
		y +=fontsize*2;
		gr.drawString(say,x,y);
		y +=fontsize + fontyp;
		gr.drawString("情報（属性による）▼",x,y);
		for(int i=0;i<chars.strMAX;i++){
			y +=fontsize + fontyp;
			gr.drawString(chars.name[i]+"："+cr[charflag].strtes(i),x,y);
		}
		repaint();
	}

	public void paintIvent()
	{
		paintClear();
		repaint();
	}

	public void song()
	{
		// With no index a random clip plays; the indexed forms need 0 to 4 and stay silent for a
		// slot that failed to load.
		int j = ran(au.length);
		if(au[j]!=null)au[j].play();
	}
	public void asong()
	{
		int j = ran(aau.length);
		if(aau[j]!=null)aau[j].play();
	}
	public void song(int j)
	{
		if(au[j]!=null)au[j].play();
	}
	public void asong(int j)
	{
		if(aau[j]!=null)aau[j].play();
	}

	public void itemStateChanged(ItemEvent e)
	{
		asong();
		// Finds the chosen character by its checkbox; its portrait is img[i][0][0].
		for(int i=0;i<chkbox.length;i++){
			if( e.getItemSelectable() == chkbox[i]){
				charflag = i;
				imgive = img[charflag][0][0];
				paintGame();
				return;
			}
		}
	}

	public void iveKey(Object b)
	{
		asong();
		for(int i=0;i<qstbt.length;i++){
			if(b==qstbt[i]){
				sys("ヒット："+i);
				// Skips forward to the answer branch for button i, marked by a line containing
				// ">qst/i", or to the end of the file; the marker line is then skipped so runIvent
				// starts on the branch's first text line.
				while(maes.indexOf(">qst/"+i) < 0 && !maes.equals(fr.endString)){
					sys("読み込み："+maes);
					maes = fr.readLine();
				}
				maes = fr.readLine();
				seeQstBt(false);
			}
		}
		iveflag = IVENT;
		sys("[key]iveflag:"+iveflag);
	}

	public void iveTtl(Object b)
	{
		sys("Button Click:"+b);
		if(b == easybt){
			// runTtl rerolls DAYMAX only while easyflag is on, so turning it off freezes the day
			// count shown.
			easyflag = !easyflag;
		}else{
			easybt.setVisible(false);
			// Any other button on the title opens the "opn" event.
			ivestt("opn");
		}
	}

	public void iveGame(Object b)
	{
		sys("Button Click:"+b);

		say="";
		// Each stat is read and divided by 100 to scale the changes below, and love and sai are
		// shifted up by 0.5.
		double kin = cr[charflag].get(chars.KIN)/100;
		sys("kin" + kin);
		double hirou = cr[charflag].get(chars.HIRO)/100;
		sys("hirou" + hirou);
		double love = cr[charflag].get(chars.LOVE)/100 + 0.5;
		sys("love" + love);
		double sai = cr[charflag].get(chars.SAI)/100 + 0.5;
		sys("sai" + sai);

		// The song-judge buttons and songnextbt return before dayplus, so the song sequence uses
		// no day; only the bt actions advance it.
		if(songbt[0] == b){

			sys("誉めたよ："+songflag + "+ " + love);
			// songflag stays true only when no performed note was zeroed, so praise is rewarded
			// after a clean performance and scolding after a flawed one.
			if(songflag){
				sys("合格していたよ・・・");
				cr[charflag].puls(chars.SAI, ran(10) + 20  *(love+kin-hirou));
				cr[charflag].puls(chars.KIN, ran(10));
				cr[charflag].puls(chars.LOVE, ran(10) + 20);
				say = saystr[charflag] [0] [ran(5)];
			}else{
				cr[charflag].puls(chars.SAI, -(ran(30) + 10  *(kin+hirou)));
				cr[charflag].puls(chars.HIRO, -(ran(10)+30));
				cr[charflag].puls(chars.LOVE, -(ran(20)+10  *(kin+hirou)));
				say = saystr[charflag] [2] [ran(5)];
			}
			seeGame();
			paintGame();
			return;
		}else if(songbt[1] == b && charflag != 999){
			sys("怒ったよ："+songflag);
			if(songflag){
				cr[charflag].puls(chars.SAI, -(ran(30) + 70  *(kin+hirou)));
				cr[charflag].puls(chars.HIRO, ran(100) + 50 );
				cr[charflag].puls(chars.KIN, ran(80)  + 50);
				cr[charflag].puls(chars.LOVE, -(ran(20)+10  *(kin+hirou)));
				say = saystr[charflag] [1] [ran(5)];
			}else{
				sys("失敗していたよ・・");
				cr[charflag].puls(chars.SAI, ran(50) + 30 *(love+kin-hirou));
				cr[charflag].puls(chars.HIRO, ran(30) + 30 *(love+kin-hirou));
				cr[charflag].puls(chars.LOVE, ran(10)+10);
				say = saystr[charflag] [3] [ran(5)];
			}
			seeGame();
			paintGame();
			return;
		}else if (songnextbt == b){
			// Each of the five notes keeps its model value when ran(100)<=80 and is zeroed
			// otherwise; a single zeroed note marks the whole performance as failed.
			songflag = true;
			for(int i=0;i<songcr.length;i++){
				if(ran(100)<=80){
					songcr[i] = songdbk[i];
				}else{
					songcr[i] = 0;
					songflag = false;
				}
			}
			seeSongNextBt(false);
			seeSongBt(true);
			// gameflag 2 makes runGame play the performed notes from songcr.
			gameflag = 2;
			say = name[charflag]+"が歌っています♪";
			paintGame();
			return;
		}


		// Each remaining action first advances the day; once DAYMAX is reached the ending is
		// judged instead of the action.
		if(dayplus()){
			jdg();
			return;
		}

		if(b == bt[3]){//歌を歌う
			// Singing while the jdg3(HIRO) level is high costs a random amount of LOVE.
			if(cr[charflag].jdg3(chars.HIRO) >=1){
				cr[charflag].puls(chars.LOVE,-ran(100));
			}
			// gameflag 1 makes runGame replay the model notes; the character checkboxes stay
			// hidden until seeGame shows them again.
			gameflag = 1;
			setSongLb();
			seeBt(false);
			seeSongLb(true);
			seeSongNextBt(true);
			seeChkbox(false);
			say = "お手本のソングです♪";
			paintGame();
			return;
		}
		else if(b == bt[0]){//話す
			// The event is chosen by state in this order: HIRO gives charflag+"10", KIN gives
			// charflag+"20", LOVE gives charflag+"3"+ran(3), else charflag+"0"+ran(5); character 1
			// with high HIRO opens "110".
			if(cr[charflag].jdg3(chars.HIRO) >=1){
				ivestt(charflag+"10");
			}else if(cr[charflag].jdg3(chars.KIN) >=1){
				ivestt(charflag+"20");
			}else if(cr[charflag].jdg2(chars.LOVE) >=1){
				ivestt(charflag+"3"+ran(3));
			}else {
				ivestt(charflag+"0"+ran(5));
			}
			return;
		}
		else if(b == bt[1]){//休む
			cr[charflag].puls(chars.SAI,-(ran(10)));
			cr[charflag].puls(chars.LOVE,ran(10)+20 * sai);
			cr[charflag].puls(chars.HIRO,-(ran(80)+20 * sai));
			say = name[charflag]+"をゆっくり休ませたよ";
		}
		else if(b == bt[2]){//遊ばせる
			cr[charflag].puls(chars.SAI,-(ran(20)));
			cr[charflag].puls(chars.LOVE,ran(10)+20 * sai);
			cr[charflag].puls(chars.KIN,-(ran(50)+10 * sai));
			say = name[charflag]+"をゆっくり遊ばせたよ";
		}
		else if(b == bt[4]){
			// This button goes straight to the ending judgement, whatever day it is.
			jdg();
			return;
		}
		// Rest and play fall through to here: the active character gains HIRO and KIN, then every
		// character decays and its fallen state is rechecked.
		cr[charflag].puls(chars.HIRO,(ran(10)));
		cr[charflag].puls(chars.KIN,(ran(10)));
		for(int i=0;i<cr.length;i++){
			cr[i].puls(chars.SAI,-(ran(5)));
			cr[i].puls(chars.HIRO,-(ran(5)));
			cr[i].puls(chars.KIN,-(ran(5)));
			charhirou(i);
		}
		paintGame();
	}

	public void jdg()
	{
		// Debug output of the two stats that decide the ending.
		sys(cr[charflag].strtes(chars.LOVE)+"/"+cr[charflag].jdg(chars.LOVE));
		sys(cr[charflag].strtes(chars.SAI)+"/"+cr[charflag].jdg(chars.SAI));
		// Ending depends on SAI first, then LOVE: good end per character, else badend2, else
		// badend.
		if(cr[charflag].jdg(chars.SAI)>=1){
			if(cr[charflag].jdg(chars.LOVE)>=1){
				ivestt(charflag+"end");
			}else
				ivestt("badend2");
		}
		else
			ivestt("badend");
		return;
	}

	public boolean dayplus()
	{
		// With DAYMAX 100, the call that takes daycount from 99 to 100 returns true, and so does
		// every later call.
		daycount++;
		if(daycount>=DAYMAX){
			return true;
		}else{
			return false;
		}
	}

	public void seeGame()
	{
		// Returns to the main game controls; seeChkbox(true) shows a label instead of a checkbox
		// for each fallen character.
		seeIveBt(false);
		seeSongNextBt(false);
		seeSongBt(false);
		seeSongLb(false);
		seeQstBt(false);
		seeBt(true);
		seeChkbox(true);

		iveflag = GAME;
		// gameflag 0 leaves runGame doing nothing but its one-second sleep.
		gameflag = 0;
	}

	public void seeIveBt(boolean see)
	{
		ivebt.setVisible(see);
	}

	public void seeSongNextBt(boolean see)
	{
		songnextbt.setVisible(see);
	}

	public void seeQstBt(boolean see)
	{
		for(int i=0;i<qstbt.length;i++){
			qstbt[i].setVisible(see);
		}
	}

	public void seeBt(boolean see)
	{
		for(int i=0;i<bt.length;i++){
			bt[i].setVisible(see);
		}
	}

	public void seeSongBt(boolean see)
	{
		for(int i=0;i<songbt.length;i++){
			songbt[i].setVisible(see);
		}
	}

	public void setSongLb()
	{
		for(int i=0;i<songlb.length;i++){
			// ran(4)+1 becomes the model note and also indexes songname and aau, so it must stay
			// within 0 to 4.
			int ii = ran(4)+1;
			songdbk[i] = ii;
			songlb[i].setText(songname[ii]);
		}
	}

	public void seeSongLb(boolean see)
	{
		for(int i=0;i<songlb.length;i++){
			songlb[i].setVisible(see);
		}
	}

	public void seeChkbox(boolean see)
	{
		for(int i=0;i<chkbox.length;i++){
			// Showing goes through charhirou so that a fallen character stays unselectable; hiding
			// covers both the checkbox and its label.
			if(see)
				charhirou(i);
			else{
				chkbox[i].setVisible(see);
				chklb[i].setVisible(see);
			}
		}
	}

	public void charhirou(int i)
	{
		// A character at 100 or more in HIRO is shown as fallen and cannot be selected.
		if(cr[i].strtes(chars.HIRO)>=100) {
					chkbox[i].setVisible(false);
					chklb[i].setVisible(true);
		}
		else{
					chkbox[i].setVisible(true);
					chklb[i].setVisible(false);
		}
	}

	public void seeIve()
	{
		seeBt(false);
		seeQstBt(false);
		seeSongBt(false);
		seeSongNextBt(false);
		seeSongLb(false);
		seeIveBt(true);
		seeChkbox(false);
	}

	public void runTtl()
	{
		try{
			// In easy mode each tick waits 500 ms, plays a clip and rerolls DAYMAX to 50 +
			// ran(450); otherwise it waits 100 ms and plays a clip.
			if(easyflag){
				Thread.sleep(500);
				asong();
				DAYMAX = 50 + ran(450);
			}else{
				Thread.sleep(100);
				asong();
			}
		}catch(InterruptedException e){
			sys("Time Error!\n" + e);
		}
	}

	public void runGame()
	{
		try{
			// In mode 1 it plays the five model notes from aau 300 ms apart; in mode 2 it plays
			// the five performed notes from au 500 ms apart, where a zeroed note plays clip 0.
			Thread.sleep(1000);
			if(gameflag == 1)
				for(int i=0;i<songdbk.length;i++){
					asong(songdbk[i]);
					Thread.sleep(300);
				}
			else if(gameflag == 2){
				for(int i=0;i<songcr.length;i++){
					song(songcr[i]);
					Thread.sleep(500);
				}
			}
		}catch(InterruptedException e){
			sys("Time Error!\n" + e);
		}
	}

	public void runKey()
	{

	}

	public boolean timejdg()
	{
		// checkAll(true) also starts loading any image not yet requested; a true result here means
		// loading is still in progress.
		if(!tracker.checkAll(true)){
			return true;
		}else if(loadflag){
			sys("loading");
			return true;
		}else{
			return false;
		}
	}

	public void runIvent()
	{
		sys("runivent");
		int k=0,questflag=0;
		// s is the line being printed and maes the line read ahead; k is the row on the page, and
		// a page holds at most LEN rows.
		while(k<LEN){
			questflag=0;
			s = maes;
			maes = fr.readLine();
			sys("in puls "+s+"/ "+s.length()+"/"+maes+"/"+fr.index);

			// The end of the file, or a line holding the ● mark, ends the event and returns to the
			// game.
			if(s.equals(fr.endString) || s.indexOf("●")>=0){
				sys("s"+s);
				iveflag = GAME;
				iveend();
				sys("[game]iveflag:"+iveflag);
				return;
			}else if(s.indexOf(">") >=0){
				// A marker line is split on ">" into at most five fields, the first being the
				// command; for example ">img>1>2>0" yields img, 1, 2, 0 and shows img[1][2][0].
				String[] sindex = {"","","","",""};
				StringTokenizer tf = new StringTokenizer(s,">");
				int next =0;
				while(tf.hasMoreTokens()&&next<sindex.length){
					sindex[next] = tf.nextToken();next++;
				}
				sys("---------------jdg:"+next+"/"+sindex[0]+"/"+sindex[1]);
				if(sindex[0].equals("img")) {
					if(next>=3){
						int imgx,imgy,imgz;
						imgx = par(sindex[1]);
						imgy = par(sindex[2]);
						imgz = par(sindex[3]);
						sys(">>>img : "+imgx+"/"+imgy+"/"+imgz);
						imgive = img [imgx][imgy][imgz];
					}else{
						// "opn" shows the title picture; any other single name loads
						// img/<name>.jpg on the spot.
						if("opn".equals(sindex[1])){
							sys(">>>img : "+sindex[1]);
							imgive = imgopn;
						}else{
							sys(">>>img : "+sindex[1]);
							imgive = getImage("img/"+sindex[1]+".jpg");
						}
					}
					// Changing the picture redraws the background and returns without marking the
					// page as KEY.
					paintClear();
					return;
				}
				else if(sindex[0].indexOf("name")>=0)
					s = "『 "+sindex[1]+" 』";
				else if(sindex[0].indexOf("str")>=0){
					int ii = par(sindex[1]);
					int jj = par(sindex[2]);
					sys("ステータス変化"+ii+"/"+jj);
					// Only the sign of the second field matters: a negative value lowers stat ii
					// by 20 plus ran(30), and anything else raises it by the same amount.
					if(jj<0){
						s = "（"+chars.name [ii]+"が下がったよ）";
						cr[charflag].puls(ii,-(ran(30)+20));
					}else{
						s = "（"+chars.name [ii]+"があがったよ）";
						cr[charflag].puls(ii,ran(30)+20);
					}
				}
				else if(sindex[0].indexOf("qst/") >=0){
					// Any "qst/" marker closes a question branch, so an answer's text runs up to
					// the next branch's marker.
					sys("質問終了！！");
					iveend();
					return;
				}
				else if(sindex[0].equals("qst")){
					sys("質問タイム！！！");
					int ii = par(sindex[1]);
					// "qst>n" labels the first n question buttons with the next n lines, so n
					// cannot exceed the three buttons; questflag then ends the page so the buttons
					// wait for a choice.
					for(int j=0;j<ii;j++){
						sys(j+"["+maes+"]");
						qstbt[j].setLabel(maes);
						qstbt[j].setVisible(true);
						maes = fr.readLine();
					}
					s = "";
					questflag =1;
				}else if(sindex[0].equals("ending")){
					end_start();
					return;
				}else{
					// Any other marker line is consumed and nothing is printed.
					return;
				}
			}
			// Characters are drawn one at a time, each with a click from pem, a repaint and a 10
			// ms pause, so the text appears as if typed.
			for(int i=0;i<s.length();i++){
				if(pem!=null)pem.play();
				gr.setColor(new Color(Math.min(i*8,255),0,255 - k*20));
				paintStr(s.substring(i,1+i),i,k);
				repaint();
				try{Thread.sleep(10);}catch(InterruptedException e){ sys("Time Error!\n" + e);}
			}
			// keep printing lines until the page ends, a marker follows or a question is shown
			if(!maes.equals(fr.endString)&&maes.indexOf(">end")<0&&maes.indexOf(">mon")<0&&maes.length()>0&&questflag==0){
				k++;
				continue;
			}
			// An empty look-ahead line ends the page and is skipped, so the next page starts on
			// text.
			if(maes.length()<=0)maes = fr.readLine();
			sys(">>>>> next papa"+maes);
			break;
		}
		sys("stop");
		// KEY marks a page that has been printed and waits for input.
		iveflag = KEY;
		repaint();
		sys("[ivent]iveflag:"+iveflag);
	}

	void ivestt(String str){
		sys(str+" open");
		// Opens the event by name; ivestt() then hides the controls, clears the pending lines and
		// sets IVENT so runIvent reads from the first line.
		fr.openFile(str);

		ivestt();
	}

	void ivestt(){
		seeIve();
		s = "";
		maes="";paintClear();
		iveflag = IVENT;
	}

	synchronized void iveend()
	{
		seeGame();
	}

	synchronized void end_start()
	{
		seeIve();
		for(int i=0;i<cr.length;i++){
			// Restarting clears every character and resets the day count before the title screen
			// (TTL).
			cr[i].clear();
		}
		easybt.setVisible(true);
		// Each new game draws DAYMAX between 100 and 100 plus ran(200), and runTtl may replace it
		// while in easy mode.
		DAYMAX = 100+ran(200);
		chkbox[0].setState(true);
		charflag = 0;
		daycount =0;
		iveflag = TTL;
		imgive = imgopn;
		paintClear();
		sys("[ttl]iveflag:"+iveflag);
	}
	public int par(String str){
		// Throws NumberFormatException for any field that is not a whole number, including an
		// empty one.
		return Integer.parseInt(str);
	}
	
	/**
	 * songdbk holds the model notes set by setSongLb, and songcr holds the performed notes, where
	 * 0 marks a missed note; both also serve as clip indices.
	 */
	int[] songdbk = {0,0,0,0,0};
	int[] songcr = {0,0,0,0,0};
	/**
	 * Indexed [character][group][line]; group 0 is a matched praise, 1 a matched scold, 2 a failed
	 * praise and 3 a failed scold.
	 */
	String[][][] saystr = new String[3][4][5];

	String[] name = {"濡蛇","糸螺","癒技"};
	String[] songname = {"超低","低","普","高","超高"};

	int 
		DAYMAX=100;

	audio au[],aau[],pem;

	Label[] [] lb;

	/**
	 * One stat holder per character, indexed by charflag, the same index used for name, chkbox and
	 * the first image index.
	 */
	chars cr[] = new chars[3];
	
	/**
	 * gameflag is 0 during play, 1 while the model song plays and 2 while a performance waits to
	 * be judged.
	 */
	int charflag = 0,gameflag=0;
	boolean songflag = true,loadflag = false,paintflag=false;

	String say="";
	int daycount = 0;

	int width = 700,height = 600;

	MediaTracker tracker;
	Image imgopn;
	Image[][][] img = new Image[3][3][3];
	Image imgive;

	int fontsize =18,fontxp =35;
	/**
	 * The number of rows on an event page before runIvent stops for input.
	 */
	int LEN = 5;
	
	Button ivebt     = new Button("●");
	Button easybt     = new Button("E");
	/**
	 * Starts on, so the day count spins on the title screen until E is pressed.
	 */
	boolean easyflag = true;
	
	Button[] 
		qstbt  = new Button[3],//質問用
		bt     = new Button[5];//行動ボタン

	Checkbox[] chkbox = new Checkbox[3];
	Label chklb[] = new Label[3];
	CheckboxGroup cbg = new CheckboxGroup();

	Label[] songlb = new Label[5]; //songレベル
	Button[] songbt = new Button[2]; //歌誉める　怒る
	Button songnextbt = new Button("歌う");

	Color btbakcolor =new Color(254,0,0),btforecolor =new Color(0,0,0),
	bakcolor =new Color(254,0,0),forecolor =new Color(90,98,118),
	fontcolor =new Color(154,160,178) ,fontcolor2 =new Color(250,250,250);
}
