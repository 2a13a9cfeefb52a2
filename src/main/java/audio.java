/*
 * Plays a sound file once without blocking the caller. play loads the whole file into a Clip and
 * starts it, and a listener closes the line when playback stops. If the format is unsupported, the
 * file can't be read or no line is free, the error is printed and the call returns without sound.
 */
import java.io.File;
import java.io.IOException;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;

// 再生用クラス
public class audio {
		// 再生するファイル
		String filename = "";
		
		// コンストラクタ (設定)
		audio(String a_filename) {
			filename = a_filename;
		}
		
		// 再生
		public void play() {
			Clip clip = null;
			
			try {
				// 音楽ファイルを取得
				AudioInputStream stream = AudioSystem.getAudioInputStream(new File(filename));
				
				// ファイルのを調べる
				DataLine.Info info = new DataLine.Info(Clip.class, stream.getFormat());
				
				// Lineを取得
				clip = (Clip) AudioSystem.getLine(info);
				
				// 読み込み
				clip.open(stream);
				// The stream can be closed here because open has already read its data into the
				// clip.
				stream.close();
				
				// 止まったらLineを閉じる
				clip.addLineListener(e -> { if (e.getType() == LineEvent.Type.STOP) e.getLine().close(); });
				
				// 再生（一回）
				clip.start();
				
			} catch (UnsupportedAudioFileException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (LineUnavailableException e) {
				e.printStackTrace();
			}
		}
}
