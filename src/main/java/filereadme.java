import java.io.IOException;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class filereadme
{
	String s;//対象ファイル
	
	//class定義
	List<String>txt;
			
	int index = 0;
	int indexMax = 0; 
	String KAKU = ".txt";
	String DIR = "txt/";
	URL baseUrl;
	
	String fileName = "";
	
	public String endString = "end";
	
	
	public filereadme(String a_dir,String a_kaku,int a_size){
		KAKU = a_kaku;
		DIR = a_dir;
	}
	public filereadme(String a_dir,String a_kaku){
		KAKU = a_kaku;
		DIR = a_dir;
	}
	
	//ファイルの読み込み
	public void openFile(String st){
		// The read position goes back to the start before every load.
		setIndex(0);
		
		fileName = DIR+st+KAKU;
		txt = new ArrayList<String>();
		indexMax = 0;
		
		try {
			if ( fileName.length() > 0 ){
		
				// Lines are decoded as Shift_JIS. A failed read leaves the list empty and indexMax 0.
				txt=Files.readAllLines(Paths.get(fileName), Charset.forName("Shift_JIS"));
				//上の文でテキストファイルからテキスト取得している。
				
				
				//Enterの区切りかキリかわからないから
				//とりあえず今区切り一つしかない。
				//まあ無いに等しいからOK
				indexMax = txt.size();	//テキストの要素数
			
				setIndex(0);
				// The name is cleared when the read ends; on a failure, after the message shows the path.
				fileName="";
			}
		} catch (IOException e) {
			System.out.println("ファイルがひらけません。("+fileName+")\n"+ e );
			fileName="";
		}		
	}
	
	//特定の場所を読む
	public String readLine(int i){
		// Any index outside 0 to indexMax-1, negative included, returns endString instead of
		// throwing.
		if (i < indexMax && i >= 0)return txt.get(i); else return endString;
	}
		
	//次の場所と読む
	public String readLine(){
		String s = readLine(index);
		// The index advances even past the end, so later calls keep returning endString.
		index++;
		return s;
	}
	
	//インデックスを最初の番にする
	public void clearIndex(){
		setIndex(0);
	}
	
	//特定の場所にする
	public int setIndex(int num){
		index = num;
		return num;
	}
	
	//今、どこを読んでいるの？
	public int getIndex(){
		return index;
	}
	
	//全部読み終えた場所はどこ
	public int getIndexMax(){	
		return indexMax;
	}

	//最後の文字列
	public String getEnd(){
		return endString;
	}

	//読み込み中？　openFileが読み終えるか失敗するまでfileNameが残る
	public boolean load(){
		return fileName.length() > 0;
	}
}

//      テキストファイルを読み込む
//   DIR+ファイル名+KAKU がテキストファイルのなまえ
//   Shift_JISはSJISで書いたから。
