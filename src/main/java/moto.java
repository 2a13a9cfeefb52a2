/*
 * Shows script text and simple screens on a background thread that draws into an off-screen image,
 * then repaints. iveflag picks the mode: title, event script, game or key wait. Each pass of run
 * paints that mode's background and calls its run method, while clicks on the ● button move
 * between modes through actionPerformed. Event scripts are opened through the shared filereadme by
 * ivestt and printed a character at a time by runIvent. run holds off while a file is still
 * loading or while images registered with tracker are unfinished.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.List;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class moto extends JPanel implements ItemListener , Runnable , ActionListener , MouseListener{
		
	//コンストラクタ
	public moto(){
	}
			
	/**
	 * The order matters here: the off-screen image and its Graphics must exist before setFont and
	 * end_start draw into gr, and fr must exist before the thread's timejdg calls fr.load.
	 */
	public void init(){
		add(ivebt);
		ivebt.addActionListener(this);
		ivebt.setBackground(new Color(200,200,255));
		ivebt.setForeground(new Color(0,0,255));
		
		imgbak=this.createImage(width,height);
		gr = imgbak.getGraphics();
		fr = new filereadme("",".txt",1000);
		
		setFont(fontsize);//フォント設定
		
		end_start();
		
		// addMouseListener locks the panel, which the synchronized run holds for good, so it comes
		// before start.
		addMouseListener(this);
		
		start();
	}
	
	//ボタン　テキスト入力枠　などの位置　ｘｙ座標＊１０　縦横＊１０
	public void setPos(Button bt,int w,int h,int x,int y){ 
		bt.setSize(w*10,h*10);
		bt.setLocation(x*10,y*10);
	}
	public void setPos(List li,int w,int h,int x,int y){ 
		li.setSize(w*10,h*10);
		li.setLocation(x*10,y*10);
	}
	
	//描写の所だと思う
	public void paint(Graphics g){
		// While loading, the last buffered frame is shown with the loading label drawn over it.
		if (timejdg()){
			g.drawImage(imgbak,0,0,this);
			paintLoad(g); //ローディング中
		}else{
			g.drawImage(imgbak,0,0,this);
		}
		
	}
	//ダブルバッファリング
	public void update(Graphics g){
		paint(g);
	}
	
	//ロード中の文字
	public void paintLoad(Graphics g){
		g.setFont(new Font("TimesRoman",Font.ITALIC,10));
		// Red is random on each call, so the label shifts between green and yellow.
		g.setColor(new Color(ran(255),255,0));//黄色
		g.drawString("NOW LOADING",0,height-5);
	}
	
	//タイトル
	final String strTTL = "TITLE";
	public void paintTtl(){
		int x = 10;
		gr.setColor(new Color(ran(255),ran(255),ran(255)));
		// Each string starts 15 to 15+width-1 pixels right of the previous one, so later strings
		// can fall off the panel. Nothing clears the buffer here, so each frame's strings stay
		// until another mode fills the background.
		x += 15+ran(width);//横位置は前の文字列より右へずらしていく
		gr.drawString(strTTL,x,ran(height));
		x += 15+ran(width);
		gr.drawString("From KumoNoMori",x,ran(height));
		x += 15+ran(width);
		gr.drawString("http://sample-site.example/",x,ran(height));
	}
	
	public void paintIvent(){
		gr.setColor(bakcolor);
		gr.fillRect(0,0,width,height);
	}
	
	public void paintGame(){
		gr.setColor(bakcolor);
		gr.fillRect(0,0,width,height);
	}
	
	public void paintKey(){
	}
	
	
	public void paintStr(String st,int x,int y){	//文字の色塗り設定
		int px,py;
		// The arguments are character cells, not pixels. With fontsize 10 and fontxp 5, cell x=3
		// starts at pixel 45. Row y=0 has its baseline one row down, so that it shows.
		px = x*(fontsize+fontxp);
		// Rows follow the same rule, so with fontsize 10 and fontyp 5, row 0 has its baseline at
		// 15 and row 2 at 45.
		py = (y+1)*(fontsize+fontyp);
		
		// Copies drawn 1 and 2 pixels off in four directions in fontcolor form an outline behind
		// the forecolor text.
		paintStrBak(st,px,py,1,fontcolor);
		paintStrBak(st,px,py,2,fontcolor);
		
		gr.setColor(forecolor);
		gr.drawString(st,px,py);
	}
	public void paintStrBak(String st,int x,int y,int m,Color col){	//文字の色塗り設定
		gr.setColor(col);
		gr.drawString(st,x-m,y);
		gr.drawString(st,x+m,y);
		gr.drawString(st,x,y-m);
		gr.drawString(st,x,y+m);
	}
	
	//画像ファイル返す。一応How to Useも決めています。
	public Image getImage(String pas,String st){		//fileのpasと画像のなまえのStirng
		// The two parts are joined with no separator, so getImage("img/","a.jpg") reads img/a.jpg.
		return getImage(pas + st);
	}
	
	//画像ファイル返す。
	public Image getImage(String str){		//fileのpasと画像のなまえのStirng
		//テストFILEと本番file
		File f = new File(str);	//テストline 本番の時は消す
		sys("image read:"+str+"("+f.exists()+")");//テストline 本番の時は消す
		
		// Existence is checked on the file system, but the image is loaded as a class-path
		// resource; a missing file falls back to img/opn.jpg.
		if (f.exists()==false){
			//ファイルないよって出力
			str = "img/opn.jpg";
			sys(" file is none :" +str);
		}
	
		ClassLoader loader=this.getClass().getClassLoader();
		ImageIcon icon = new ImageIcon(loader.getResource(str));
		return icon.getImage();
	}
	
	//font設定　フォントの大きさ size
	public void setFont(int size){
		try{
			// This sets the font of the off-screen Graphics, where all text is drawn, and not the
			// panel's own font.
			gr.setFont(new Font("ＭＳ ゴシック", Font.PLAIN, size));
		} catch (IllegalArgumentException e) {sys("Font Error!\n" + e);}
	}
	public void mouseExited(MouseEvent e){}
	public void mouseEntered(MouseEvent e){}
	public void mouseClicked(MouseEvent e){}
	public void mousePressed(MouseEvent e){}
	public void mouseReleased(MouseEvent e){}

	public void itemStateChanged(ItemEvent e){
		
	}
	
	Button ivebt = new Button("●");
	public void actionPerformed(ActionEvent e){
		
		sys("iveflag:"+iveflag);
		
		// Any iveflag other than KEY, TTL or IVENT goes to iveGame; the repaint afterwards shows
		// the new state.
		if (iveflag == KEY){
			iveKey(e.getSource());
		}else if(iveflag == TTL){		
			iveTtl(e.getSource());
		}else if (iveflag == IVENT){
			iveIvent(e.getSource());
		}else{
			iveGame(e.getSource());
		}
		
		repaint();
	}
	
	public void iveKey(Object obj){
		// Returning to event mode lets run's next pass call runIvent, which carries on from fr's
		// current line with the line already held in maes.
		iveflag = IVENT;
	}
	public void iveTtl(Object obj){
		// On the title screen a click opens the opn script and switches to event mode.
		ivestt("opn");
	}
	public void iveIvent(Object obj){
		
	}
	
	public void iveGame(Object obj){
		
	}
	
	////////////////まだいらない
	final int  STRMAX = 300;
	final int  STRMIN = -300;
	/**
	 * Adds n to entry i and clamps it to -300..300, so 280 plus 50 gives 300.
	 */
	public int strChange(int i,int n){
		sys("[strtes] "+i+"/"+n);
		strtes[i] += n;
		if (strtes[i] >= STRMAX) strtes[i] = STRMAX;	//最大値をこえなくする
		else if (strtes[i] <= -STRMAX) strtes[i] = -STRMAX;	//最小値をこえなくする
		
		return strtes[i];
	}
	public void strClear(){
		for (int i = 0;i < strtes.length;i++){
			strtes[i] = 0;
		}
	}
	public int strMax(){
		int jdg = 0;//当分SAIにする。
		for (int i = 1 ; i < strtes.length;i++){
			// Using <= moves to any later entry that is equal or greater, so ties go to the higher
			// index; with all entries 0 the result is 4.
			if (strtes[jdg] <= strtes[i])jdg = i;
		}
		return jdg;
	}
	String s = "";
	/**
	 * Holds the line read one step ahead, so runIvent can tell whether the next line continues the
	 * page.
	 */
	String maes = "";
	int width = 500;
	int height = 500;
	filereadme fr;
	int strtes[] = {0,0,0,0,0};
	
	int iveflag = 0;
	//iveflagの状態
	final int TTL = 3;
	final int IVENT = 0;
	final int GAME = 1;
	final int KEY = 2;
	
	final int p = 10;
	
	int r = 0;
	int rmax = 100;
	
	//スレッド
	Thread tr;
	boolean ranflag = true;
	boolean goflag = false;
	
	Image imgbak;
	Graphics gr;
	
	MediaTracker tracker = new MediaTracker(this);
	
	public void start() {
		//Threadスタート
		tr = new Thread(this);
		tr.start();
	}

	public synchronized void gostart() {
		//開始
		goflag = false;
		notify();
	}

	public void gostop() {
		//停止
		goflag = true;
	}

	public void stop() {
		//破棄
		ranflag = false;
	}
	
	public boolean timejdg(){
		boolean b = true;
		
		if (!fr.load() && tracker.checkAll(true)){
			b = false;
		}
		
		return b;
	}
	
	/**
	 * The thread keeps the panel's lock for its whole loop, because sleeping does not release it;
	 * iveend and end_start called from here re-enter that lock.
	 */
	public synchronized void run(){
		while (ranflag){
			try{
				//kousinn
				while(timejdg()){//ロード中かどうか
					this.repaint();
					Thread.sleep(100);
				}
		
				// r cycles from 0 to 99.
				r++;
				if (r >= rmax) r = 0;//カウントのはず
				// Each event pass starts from a cleared background, so every page of text begins
				// blank.
				switch(iveflag){
				case IVENT :
					paintIvent();	//イベントの背景描写
					runIvent();
					break;
		
				case GAME :
					paintGame();	//ゲームをするところ
					runGame();
					break;
				case KEY :
					paintKey();	//コンフィグとか
					runKey();
					break;
				case TTL :
					paintTtl();	//タイトル
					runTtl();
					break;
				}
		
				repaint();
				Thread.sleep(100);
			}catch (InterruptedException e){}
		}
	}
	
	public void runTtl(){
		this.repaint();
	}
	public void runKey(){
		
	}
	
	public void check(String st){
		
	}
	
	/**
	 * Prints up to LEN rows, one per line, with a 10 ms pause after each character. It stops early
	 * at a blank line, a > line or the end, and then waits in KEY mode for a click.
	 */
	public void runIvent(){//何処から読み始めるの。
		int i = 0;
		while (i < LEN){//i行分出力する
			s = maes;
			maes = fr.readLine();
			sys("in puls "+s+"/ "+s.length());
			// The end of the file shows as endString and switches to game mode.
			if (s.equals(fr.endString)){		//ファイルフィニッシュ
				iveend();
				iveflag = GAME;
				return;
			}else if (s.indexOf(">") >= 0 ){		//次は読まないでに存在するファイルの読み直し。
				// Everything after the first character names the next script, so ">opn" opens opn,
				// while "ending" returns to the title screen.
				String next = s.substring(1,s.length());
				sys("---------------jdg:"+next);
				if (next.equals("ending")){
					iveend();
					end_start();
				}else{
					iveend();
					ivestt(next);
				}
				
				check(next);
				
				return;
			}else{
				int x = 0;
		
				while(x < s.length()){
					paintStr(s.substring(x,1+x),x,i);
					this.repaint();
					try{
						Thread.sleep(10);
					} catch (InterruptedException e) {sys("Time Error!\n" + e);}
					x++;
				}
		
				//次も普通の行なら続けて出力する
				if (!maes.equals(fr.endString) && maes.indexOf(">")<0 && maes.length() > 0){
					i++;
					continue;
				}
			}
			
			// A blank read-ahead line is dropped here, so the next page starts with the line after
			// it.
			if (maes.length() <= 0){
				maes = fr.readLine();
			}
			
			sys(">>>>> next papa");
			break;
		}
		sys("stop");
		
		iveflag = KEY;
	}
	
	void ivestt(String st){
		sys("ivestt");
		sys(st+" open");
		
		fr.openFile(st);
		iveflag = IVENT;
		s = "";
		// maes starts as two spaces, so the first runIvent prints that placeholder and reads the
		// file's first line into maes.
		maes = "  ";
	}
	
	synchronized void iveend(){
		
	}
	
	/**
	 * Clears the buffer and the status array and returns to the title mode.
	 */
	synchronized void end_start(){
		sys("end_start");
		gr.setColor(bakcolor);
		gr.fillRect(0,0,width,height);
		
		strClear();
		iveflag = TTL;
	}
	
	public void runGame(){
		
	}
	
	int ran(int n){
		// Returns 0 to n-1; n of 0 gives 0.
		return (int)(Math.random()*n);
	}
	
	void sys(String s){
		System.out.println("[main]"+ s);
	}
	
	/**
	 * Rows per page; with the default font a page of 10 rows reaches down to a baseline at 150.
	 */
	int LEN = 10;		//出力行数
	
	Color bakcolor = new Color(255,255,255);
	Color forecolor = new Color(61,109,62);
	Color fontcolor = new Color(255,255,255);
	
	int fontsize= 10;
	int fontxp = 5;
	int fontyp = 5;
	
}
