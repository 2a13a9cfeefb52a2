/*
 * Opens a fixed-size 700 by 600 window at the screen centre and adds an AppletPanel to it. The
 * panel's init is called only after it is added, and closing the window ends the program.
 */
import java.awt.Dimension;

import javax.swing.JFrame;

public class applet extends JFrame
{
	public static void main(String[] args)
	{
		JFrame f = new applet();
		f.setVisible(true);
	}
	
	//コンストラクタ
	applet()
	{
		super();
		
		setTitle("sennnendoki");//タイトル
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);	//閉じたら終了
		getContentPane().setPreferredSize(new Dimension(700,600));	//サイズ
		setResizable(false);	//サイズ変更不可
		pack();	//サイズ調整
		
		setLocationRelativeTo(null);	//画面中央に表示する
		
		//アプレットの本を持つ
		AppletPanel app = new AppletPanel();
		getContentPane().add(app);
		app.init();
		app.setVisible(true);
	}
}
