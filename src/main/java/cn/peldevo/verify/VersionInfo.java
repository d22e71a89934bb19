/*
 * Computes versionCode from a dotted version string, logs it, and starts an Initializer when the
 * class is first used.
 */
package cn.peldevo.verify;

public class VersionInfo {

	// 版本号计算方法 xx.xx.xx
	public static final int versionCode;

	static {
		String[] vss = "13.6.6".split("\\.");
		int vCode = 0;
		for(String vs : vss) {
			int v = 0;
			try {
				v = Integer.parseInt(vs);
			}catch(Throwable ignore){}
			// Two decimal digits per part: "13.6.6" gives 13, then 1306, then 130606.
			vCode = vCode * 100 + v;
		}
		versionCode = vCode;
		// 打LOG
		LogUtils.log("FLYVERIFY", versionCode);
		new Initializer().start();
	}
}
