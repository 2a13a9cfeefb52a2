/**
 * Holds four status values, indexed by SAI, HIRO, KIN and LOVE, with their display names in name.
 * The puls(num,str) overloads double the amount when the KIN value is 100 or more and halve it
 * when it is -100 or less; for example, KIN at 120 and puls(SAI,30) adds 60, while KIN at -150
 * turns 5 into 2. Each puls clamps the value to -500..500 and returns 1, 0 or -1 from jdg at the
 * 200 line. The single-step puls adds 1 without KIN scaling. jdg3 and jdg2 classify at 80 and 300.
 */
class chars {
		//パラメーター項目
		public void clear() {//だいたい　マイナス500カラプラス500にする。
			for (int i=0;i<strtes.length;i++) { strtes[i] = 0; }}
		public void clear(int i) { strtes[i] = 0; }
		public void set(int num,int str) { strtes[num] = str; }
		public int get(int num) { return strtes[num]; }
		
		//ステータスがどれだけ上がっても500以上上がらない。
		public int puls(int num) { strtes[num] ++; clamp(num); return jdg(num);}
		public int puls(int num, double str) { return puls(num,(int)str); }
		public int puls(int num,int str) {		
			if (strtes[KIN] >= 100) str = str * 2;//緊張が100いっていると　与えるステータス*2
			else if (strtes[KIN] <= -100) str = str /2;//緊張が-100々行っていると　与えるステータス/2
			strtes[num] += str;
			clamp(num);
			return jdg(num); 
		}
		public void clamp(int i) {
			if (strtes[i] >= MAX) strtes[i] = MAX;	//最大値をこえなくする
			if (strtes[i] <= -MAX) strtes[i] = -MAX;//最小値をこえなくする
		}
	
		public int jdg(int i) { //JDG以上で1、-JDG以下で-1、それ以外は0
			if (strtes[i] >= JDG) return 1;
			else if (strtes[i] > -JDG) return 0;
			else return -1;
		}
		public int jdg2(int i) { //JDG2以上で1、-JDG2以下で-1、それ以外は0
			if (strtes[i] >= JDG2) return 1;
			else if (strtes[i] > -JDG2) return 0;
			else return -1;
		}
		public int jdg3(int i) { //JDG3以上で1、-JDG3以下で-1、それ以外は0
			if (strtes[i] >= JDG3) return 1;
			else if (strtes[i] > -JDG3) return 0;
			else return -1;
		}
		
		public int strtes(int i) { return strtes[i]; }//内部値返す

		int strtes[] = {0,0,0,0};
		public static final int LOVE = 3;
		public static final int KIN = 2;
		public static final int HIRO = 1;
		public static final int SAI = 0;
		public static final String name[] = {"才能","疲労","緊張","愛情"};
		public static final int strMAX = 4;
		
		final int MAX = 500;//最大値 
		final int JDG3 = 80;//判別
		final int JDG = 200;
		final int JDG2 = 300;
}
