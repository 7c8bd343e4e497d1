/*
 * Runs a MIDlet-style game inside an Android activity and feeds its setup into static fields on
 * MainCanvas that the game code shares. onCreate reads a settings file, starts the login SDK and
 * picks a logical screen size with scale factors from the real display. The first onResume shows a
 * splash view and starts a background thread that loads the MIDlet class named in jad.properties;
 * later resumes, pauses and destroys are forwarded to that MIDlet and to the SDK. As the Toolkit,
 * the activity lets the MIDlet layer run work on the UI thread, look up resource ids by dotted
 * name and read the screen size.
 */
package com.quadator.dangle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Toast;

import com.dorrevik.CallbackListener;
import com.dorrevik.Dorrevik;
import com.dorrevik.InitListener;
import com.dorrevik.LoginInfo;
import com.dorrevik.LogoutListener;
import com.dorrevik.util.Util;
import com.quadator.MobileInfo;
import com.quadator.modao.MainCanvas;
import com.quadator.modao.Tools;
import com.j2ab.android.io.LogOutputStream;
import com.j2ab.android.lcdui.Toolkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import util.MainMidlet;

public class MainActivity extends Activity implements Toolkit {
	/**
	 * Classpath resource read by createMIDlet; its "midlet" key holds the fully qualified MIDlet
	 * class name.
	 */
	private static final String JAD_PROPERTIES = "jad.properties";
	private static final String MIDLET_PROPERTY = "midlet";
	private static final String SYSTEM_OUT = "System.out";
	private static final String SYSTEM_ERR = "System.err";
	private static final float TARGET_HEAP_UTILIZATION = 0.75f;
	private static final int CWJ_HEAP_SIZE = 6 * 1024 * 1024;

	// apk文件
	static final String apkName = "Modao_Android";

	// sdcard folder
	static final String myFolder = "modao";

	public static WifiManager m_wifiMgr;
	public static WifiInfo m_wifiInfo;

	/**
	 * SDK handle created in initDangLeSDK and cleared in onDestroy, so every use checks it for
	 * null first.
	 */
	public static Dorrevik dorrevik;

	private View defaultView;

	/**
	 * Set by the constructor, so it points at the most recently constructed activity.
	 */
	public static MainActivity DEFAULT_ACTIVITY;
	/**
	 * The thread onCreate ran on; invokeAndWait runs work inline on it, because posting and then
	 * waiting there would block the very looper that must run the post.
	 */
	private Thread eventThread;

	@Override
	public Handler getHandler() {
		return handler;
	}

	/**
	 * Makes sure the folder exists as a directory: a plain file with that name is deleted, then
	 * mkdirs runs. The results of delete and mkdirs are ignored. Only the path of the apk inside
	 * the folder is returned; the file itself is not created.
	 */
	public static String getCompletePath() {
		File f = new File(Environment.getExternalStorageDirectory()
				+ File.separator + myFolder);
		if (f.exists() && !f.isDirectory()) {
			f.delete();
		}
		if (!f.exists() && !f.isDirectory()) {
			f.mkdirs();
		}

		return Environment.getExternalStorageDirectory() + File.separator
				+ myFolder + File.separator + apkName + ".apk";
	}

	/**
	 * Shows an exit confirmation; the positive button finishes the activity, which then runs
	 * onPause and onDestroy below, and the negative button just dismisses.
	 */
	public void onClick() {

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle("退出");
		alertDialog.setMessage("确认退出《" + getString(R.string.app_name) + "》?");
		alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialoginterface, int i) {
						finish();
					}
				});

		alertDialog.setNegativeButton("返回", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialoginterface, int i) {
					}
				});

		alertDialog.show();
	}

	/**
	 * Called off the UI thread, the caller blocks until the handler has run the runnable. The
	 * caller holds lock while posting and releases it only inside wait(), so the UI thread cannot
	 * reach notify() before the caller waits and the wake-up is not lost. An interrupt is only
	 * printed, and the call can then return before the runnable has finished.
	 */
	@Override
	public void invokeAndWait(final Runnable runnable) {
		if (Thread.currentThread() == eventThread) {
			runnable.run();
		} else {
			Runnable r = new Runnable() {
				@Override
				public void run() {
					synchronized (lock) {
						runnable.run();
						lock.notify();
					}
				}
			};
			synchronized (lock) {
				handler.post(r);
				try {
					lock.wait();
				} catch (InterruptedException ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Logs every asset under path, recursing into each entry; the child path is path and name
	 * joined with nothing between them.
	 */
	private void list(String path, AssetManager assetManager)
			throws IOException {
		String[] assets = assetManager.list(path);
		Log.v(getClass().getName(), "found " + assets.length
				+ " assets for " + path);
		for (int i = 0; i < assets.length; i++) {
			String asset = assets[i];
			Log.v(getClass().getName(), "asset " + i + "=" + asset);
			list(path + asset, assetManager);
		}
	}

	public View getDefaultView() {
		return defaultView;
	}

	public MIDlet getMIDlet() {
		return midlet;
	}

	/**
	 * Built in onCreate before readSetting, which reads the IMEI and MAC from it.
	 */
	public MobileInfo m_mobileInfo;

	public static MainActivity getIns() {
		return DEFAULT_ACTIVITY;
	}

	/**
	 * Registers this instance before onCreate, so getIns() works in readSetting and in the static
	 * helpers.
	 */
	public MainActivity() {
		DEFAULT_ACTIVITY = this;
		MainMidlet.setMainActivity(DEFAULT_ACTIVITY);
	}

	/**
	 * Static, so the version bump in readSetting happens once per process even when the activity
	 * is recreated; otherwise VERSION_CODE would grow on every creation.
	 */
	private static boolean versionCodeApplied;

	/**
	 * Loads /modao.txt as Properties into MainCanvas and Tools statics: w_ip and n_ip fill ips[0]
	 * and ips[1]. The keys ip_index, ad_code and res_type must be present and numeric, because
	 * Integer.valueOf(null) throws NumberFormatException and only IOException is caught here.
	 */
	void readSetting() {
		InputStream is = Tools.loadCommon("/modao.txt");

		Log.w("MD", "readSetting is = " + is);
		Properties properties = new Properties();
		try {
			properties.load(is);
			MainCanvas.ips = new String[2];
			MainCanvas.ips[0] = properties.getProperty("w_ip");
			MainCanvas.ips[1] = properties.getProperty("n_ip");
			// byteValue keeps only the low 8 bits of the parsed number.
			MainCanvas.ipIndex = Integer.valueOf(properties.getProperty("ip_index")).byteValue();
			MainCanvas.AD_CODE = Integer.valueOf(properties.getProperty("ad_code"));
			MainCanvas.DANGLE_VERSION = (MainCanvas.AD_CODE == 154);
			Tools.DEBUG = Boolean.valueOf(properties.getProperty("debug"));

			Tools.RES_TYPE = Integer.valueOf(properties.getProperty("res_type")).byteValue();

			// 读取版本
			PackageManager manager = getIns().getPackageManager();
			// Defaults used only when the package lookup fails.
			String appVersion = "1.0";
			int interVersion = 1;
			try {
				PackageInfo info = manager.getPackageInfo(getIns().getPackageName(), 0);
				appVersion = info.versionName;
				interVersion = info.versionCode;
				Tools.print("MainActivity , read appVersion =  " + appVersion);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			MainCanvas.FULL_VERSION = appVersion;
			MainCanvas.SOFTVERSION = appVersion.substring(0, 4);
			MainCanvas.INTERNALVERSION = interVersion;
			if (!versionCodeApplied) {
				MainCanvas.VERSION_CODE += (int) (Float.valueOf(MainCanvas.SOFTVERSION) * 100);
				versionCodeApplied = true;
			}
			// 设备情况
			String MOBILE_BRAND = Build.MANUFACTURER.toUpperCase(); // 厂家
			// Upper-cased manufacturer and model joined by a dash, e.g. "abc" and "x1" give
			// "ABC-X1".
			MainCanvas.MOBILE_MODEL = MOBILE_BRAND + "-" + Build.MODEL.toUpperCase();
			MainCanvas.MOBILE_IMEI = m_mobileInfo.getIMEI();
			MainCanvas.MOBILE_MAC = m_mobileInfo.getMacAddress();

			// Built only to be logged through Tools.print.
			String phoneInfo = "Product: " + Build.PRODUCT;

			phoneInfo += "\n, CPU_ABI: " + Build.CPU_ABI;
			phoneInfo += "\n, TAGS: " + Build.TAGS;
			phoneInfo += "\n, VERSION_CODES.BASE: " + Build.VERSION_CODES.BASE;
			phoneInfo += "\n, MODEL: " + Build.MODEL;
			phoneInfo += "\n, SDK: " + Build.VERSION.SDK;
			phoneInfo += "\n, VERSION.RELEASE: " + Build.VERSION.RELEASE;
			phoneInfo += "\n, DEVICE: " + Build.DEVICE;
			phoneInfo += "\n, DISPLAY: " + Build.DISPLAY;
			phoneInfo += "\n, BRAND: " + Build.BRAND;
			phoneInfo += "\n, BOARD: " + Build.BOARD;
			phoneInfo += "\n, FINGERPRINT: " + Build.FINGERPRINT;
			phoneInfo += "\n, ID: " + Build.ID;
			phoneInfo += "\n, MANUFACTURER: " + Build.MANUFACTURER;
			phoneInfo += "\n, USER: " + Build.USER;

			Tools.print("phoneInfo : " + phoneInfo);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Window flags are set before any content, and requestWindowFeature must precede
	 * setContentView, which only happens in onResume. m_mobileInfo is created before readSetting
	 * because readSetting reads from it.
	 */
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON, LayoutParams.FLAG_KEEP_SCREEN_ON);

		// 准备 手机信息
		m_mobileInfo = new MobileInfo(this);

		readSetting();

		initDangLeSDK();

		getScreen(); // 设置 canvas

		eventThread = Thread.currentThread();
		// From here System.out goes to the log through LogOutputStream.
		PrintStream log = new PrintStream(new LogOutputStream(SYSTEM_OUT));
		System.setOut(log);
	}

	/**
	 * Creates the SDK singleton. Once it finishes initialising, it opens the login dialog. On code
	 * 2000 with non-null info, the UMID and token go into MainCanvas and MainMidlet takes over.
	 * Codes 2001 and 2002 show the SDK message in an alert, and any other code is ignored.
	 */
	private void initDangLeSDK() {
		InitListener initListener = new InitListener() {
			@Override
			public void onInitComplete() { // 初始化完毕以后，打开登录界面
				if (dorrevik != null) {
					dorrevik.openLoginDialog(MainActivity.this, new CallbackListener<LoginInfo>() {
						@Override
						public void callback(int code, LoginInfo t) {
							if (code == 2000 && t != null) {
								MainCanvas.dangleUid = t.getUmid(); // UMID
								String userName = t.getUserName();// 用户名
								String nickName = t.getNickName();// 昵称
								MainCanvas.dangleToken = t.getToken();

								MainMidlet.goDanglePressLogin();
							} else if (code == 2001 && t != null) {
								Util.alert(MainActivity.this, "onError:" + t.getMsg());
							} else if (code == 2002 && t != null) {
								Util.alert(MainActivity.this, t.getMsg());
							}
						}
					});
				}
			}
		};
		dorrevik = Dorrevik.getInstance(this, "YOUR_MERCHANT_ID", "YOUR_APP_ID", "5", "YOUR_APP_KEY", initListener);
		dorrevik.showDorrevikIconAfterLogined(true);
		dorrevik.setInitLocation(4);

		// A successful logout is handed to MainMidlet; a failed one only shows a toast.
		dorrevik.setLogoutListener(new LogoutListener() {
			@Override
			public void onLogoutSuccess() {
				MainMidlet.goDangleLogout();
			}

			@Override
			public void onLogoutError(String error) {
				Toast.makeText(MainActivity.this, "注销失败:" + error, 5000).show();
			}
		});
	}

	/**
	 * Returns NetworkInfo.getType() of the active network, or -1 when context is null or there is
	 * no available active network.
	 */
	public static int getConnectedType(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
				return mNetworkInfo.getType();
			}
		}
		return -1;
	}

	/**
	 * Sets MainCanvas.ipIndex from a network type: 1, 2 and 4 give 1, the other listed values give
	 * 0, and any other value, including -1 from getConnectedType, leaves ipIndex unchanged.
	 */
	public static void adjustNetWork(int net) {
		switch (net) {
		case 0:
		case 7:
		case 9:
		case 10:
		case 11:
		case 13:
		case 14:
		case 15:
		case 17:
			MainCanvas.ipIndex = 0;
			break;
		case 1:
		case 2:
		case 4:
			MainCanvas.ipIndex = 1;
			break;
		case 3:
		case 8:
			MainCanvas.ipIndex = 0;
			break;
		case 5:
		case 6:
		case 12:
			MainCanvas.ipIndex = 0;
			break;
		default:
			break;
		}
	}

	/**
	 * True only when an active network exists and reports itself available. Unlike
	 * getConnectedType, a null context throws here.
	 */
	public static boolean isNetWorkAvalible(Context context) {
		boolean available = false;
		/** 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理 */
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			/** 获取NetworkInfo对象 */
			NetworkInfo ni = cm.getActiveNetworkInfo();
			if (ni != null && ni.isAvailable()) {
				/** 判断当前网络是否可用 */
				available = true;
			}
		}
		return available;
	}

	/**
	 * Keeps packages whose FLAG_SYSTEM bit is clear; the masked value is 0 or the flag itself, so
	 * <= 0 means the bit is not set. It needs getIns() to be non-null.
	 */
	public static List<PackageInfo> getAllApps() {
		List<PackageInfo> apps = new ArrayList<PackageInfo>();
		List<PackageInfo> pkgList = getIns().getPackageManager().getInstalledPackages(0);
		int len = pkgList.size();
		for (int i = 0; i < len; i++) {
			PackageInfo pak = (PackageInfo) pkgList.get(i);
			// 判断是否为非系统预装的应用程序
			if ((pak.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
				// customs applications
				apps.add(pak);
			}
		}
		return apps;

	}

	public void ListAllAppName(List<PackageInfo> apps) {
		PackageManager packMgr = getPackageManager();
		int len = apps.size();
		for (int i = 0; i < len; i++) {
			Tools.print("---- " + apps.get(i).packageName + ", " + packMgr.getApplicationLabel(apps.get(i).applicationInfo));
		}
	}

	/**
	 * Joins the labels of non-system apps, each followed by "|", e.g. "A|B|"; with no such apps it
	 * returns "".
	 */
	public static String getAllAppName() {
		PackageManager packMgr = getIns().getPackageManager();
		List<PackageInfo> apps = getAllApps();
		int len = apps.size();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < len; i++) {
			String name = decodeName(packMgr.getApplicationLabel(apps.get(i).applicationInfo));

			sb.append(name).append("|");
		}
		return sb.toString();
	}

	private static String decodeName(CharSequence name) {
		StringBuffer sb = new StringBuffer();
		int ns = name.length();
		for (int k = 0; k < ns; k++) {
			char ch = name.charAt(k);
			// skip non-breaking spaces
			if (ch == 160) {
				continue;
			}
			sb.append(ch);
		}
		return sb.toString();
	}

	/**
	 * Reads the display metrics and corrects one model whose reported width of 1280 is replaced by
	 * 1196. It then orders the sides so width is the long one: a portrait 720x1280 becomes
	 * 1280x720. It passes them to setScaleType, which relies on MainCanvas already holding these
	 * values.
	 */
	private void getScreen() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		MainCanvas.SCREEN_WIDTH = dm.widthPixels;
		MainCanvas.SCREEN_HEIGHT = dm.heightPixels;

		/**
		 * HTC S720t 这型号的手机getWindowManager().getDefaultDisplay().getMetrics(dm)
		 * ; 会取出1280 , 但实际宽度是1196
		 * 
		 * 出现这种情况我们单独处理
		 */
		if (Build.MODEL.equals("HTC S720t")) {
			if (dm.widthPixels == 1280) {
				Tools.print("----- wtf width? " + dm.widthPixels);
				MainCanvas.SCREEN_WIDTH = 1196;
			}
		}

		Tools.print("MainActivity SCREEN_WIDTH = " + MainCanvas.SCREEN_WIDTH);
		Tools.print("MainActivity SCREEN_HEIGHT = " + MainCanvas.SCREEN_HEIGHT);

		int width;
		int height;
		if (MainCanvas.SCREEN_WIDTH < MainCanvas.SCREEN_HEIGHT)
			width = MainCanvas.SCREEN_HEIGHT;
		else
			width = MainCanvas.SCREEN_WIDTH;

		if (MainCanvas.SCREEN_WIDTH > MainCanvas.SCREEN_HEIGHT)
			height = MainCanvas.SCREEN_HEIGHT;
		else
			height = MainCanvas.SCREEN_WIDTH;

		MainCanvas.SCREEN_WIDTH = width;
		MainCanvas.SCREEN_HEIGHT = height;

		// width 为长边 , height 为短边 (横屏)
		setScaleType(width, height);
	}

	/**
	 * Tolerance compare. minDist is always one of the distances, so the first branch tested whose
	 * distance equals it wins, including on ties.
	 */
	private static boolean floatEquals(float f1, float f2) {
		return Math.abs(f1 - f2) <= 0.0001;
	}

	// 准备 型号复杂的手机 需要 scale 的 参数
	private void prepareScale(int width, int height) {
		float ratiosOrigin = 1.6666666f; // 800 / 480
		float ratios854 = 1.7791667f; // 854 / 480
		float ratios960_540 = 1.7777778f; // 960 / 540
		float ratios960_640 = 1.5f; // 960 / 640
		float myRatio = (width + 0.0f) / height;

		float absDist0 = Math.abs(myRatio - ratiosOrigin);
		float absDist1 = Math.abs(myRatio - ratios854);
		float absDist2 = Math.abs(myRatio - ratios960_540);
		float absDist3 = Math.abs(myRatio - ratios960_640);

		float minDist = Math.min(Math.min(absDist0, absDist1), Math.min(absDist2, absDist3));

		// 选取宽高比最接近的标准分辨率
		if (floatEquals(minDist, absDist0)) {
			MainCanvas.SCREEN_WIDTH = 800;
			MainCanvas.SCREEN_HEIGHT = 480;
			MainCanvas.MOBILE_CENTER = false;
		} else if (floatEquals(minDist, absDist1)) {
			MainCanvas.HUGE_TYPE = 0;
			MainCanvas.SCREEN_WIDTH = 854;
			MainCanvas.SCREEN_HEIGHT = 480;
			MainCanvas.MOBILE_CENTER = true;
			MainCanvas.CENTER_X = (MainCanvas.SCREEN_WIDTH - 800) >> 1;
			MainCanvas.CENTER_Y = (MainCanvas.SCREEN_HEIGHT - 480) >> 1;
		} else if (floatEquals(minDist, absDist2)) {
			MainCanvas.HUGE_TYPE = 1;
			MainCanvas.SCREEN_WIDTH = 960;
			MainCanvas.SCREEN_HEIGHT = 540;
			MainCanvas.MOBILE_CENTER = true;
			MainCanvas.CENTER_X = (MainCanvas.SCREEN_WIDTH - 800) >> 1;
			MainCanvas.CENTER_Y = (MainCanvas.SCREEN_HEIGHT - 480) >> 1;
		} else if (floatEquals(minDist, absDist3)) {
			MainCanvas.HUGE_TYPE = 2;
			MainCanvas.SCREEN_WIDTH = 960;
			MainCanvas.SCREEN_HEIGHT = 640;
			MainCanvas.MOBILE_CENTER = true;
			MainCanvas.CENTER_X = (MainCanvas.SCREEN_WIDTH - 800) >> 1;
			MainCanvas.CENTER_Y = (MainCanvas.SCREEN_HEIGHT - 480) >> 1;
		}

		MainCanvas.SCREEN_WIDTH_REAL = width;
		MainCanvas.SCREEN_HEIGHT_REAL = height;

		MainCanvas.NEED_SCALE = true;
		MainCanvas.scale_x = (((float) MainCanvas.SCREEN_WIDTH_REAL) / MainCanvas.SCREEN_WIDTH);
		MainCanvas.scale_y = (((float) MainCanvas.SCREEN_HEIGHT_REAL) / MainCanvas.SCREEN_HEIGHT);
		Tools.print("scale_x = " + MainCanvas.scale_x + ", MainCanvas.scale_y = " + MainCanvas.scale_y);
	}

	/**
	 * Tablet variant with only two candidates. For example 2560x1600, with ratio 1.6, is 0.1 from
	 * 1.5 and 0.178 from 1.7778, so it gives 960x640, centre 80 and 80, and scale 2.6667 and 2.5;
	 * 1920x1080 gives 960x540 and scale 2.
	 */
	private void prepareScaleForBig(int width, int height) {
		float ratios960_540 = 1.7777778f; // 960 / 540
		float ratios960_640 = 1.5f; // 960 / 640
		float myRatio = (width + 0.0f) / height;

		float absDist2 = Math.abs(myRatio - ratios960_540);
		float absDist3 = Math.abs(myRatio - ratios960_640);

		float minDist = Math.min(absDist2, absDist3);

		if (floatEquals(minDist, absDist2)) {
			MainCanvas.HUGE_TYPE = 1;
			MainCanvas.SCREEN_WIDTH = 960;
			MainCanvas.SCREEN_HEIGHT = 540;
			MainCanvas.MOBILE_CENTER = true;
			MainCanvas.CENTER_X = (MainCanvas.SCREEN_WIDTH - 800) >> 1;
			MainCanvas.CENTER_Y = (MainCanvas.SCREEN_HEIGHT - 480) >> 1;
		} else if (floatEquals(minDist, absDist3)) {
			MainCanvas.HUGE_TYPE = 2;
			MainCanvas.SCREEN_WIDTH = 960;
			MainCanvas.SCREEN_HEIGHT = 640;
			MainCanvas.MOBILE_CENTER = true;
			MainCanvas.CENTER_X = (MainCanvas.SCREEN_WIDTH - 800) >> 1;
			MainCanvas.CENTER_Y = (MainCanvas.SCREEN_HEIGHT - 480) >> 1;
		}

		MainCanvas.SCREEN_WIDTH_REAL = width;
		MainCanvas.SCREEN_HEIGHT_REAL = height;

		MainCanvas.NEED_SCALE = true;
		MainCanvas.scale_x = (((float) MainCanvas.SCREEN_WIDTH_REAL) / MainCanvas.SCREEN_WIDTH);
		MainCanvas.scale_y = (((float) MainCanvas.SCREEN_HEIGHT_REAL) / MainCanvas.SCREEN_HEIGHT);
		Tools.print("scale_x = " + MainCanvas.scale_x + ", MainCanvas.scale_y = " + MainCanvas.scale_y);
	}

	/**
	 * Chooses a plan by the short side: under 400 scales to 480x320, from 400 to 640 is the normal
	 * range, and above 640 goes to prepareScaleForBig. An exact 480x320 or 800x480 keeps the
	 * measured size and leaves NEED_SCALE as it was. For example 320x240 gives scale 0.6667 and
	 * 0.75.
	 */
	private void setScaleType(int width, int height) {
		if (height < 400) {
			// 小屏幕的 处理方案
			MainCanvas.MOBILE_SCREEN = 1;
			if (height != 320 || width != 480) {
				MainCanvas.SCREEN_WIDTH = 480;
				MainCanvas.SCREEN_HEIGHT = 320;

				MainCanvas.SCREEN_WIDTH_REAL = width;
				MainCanvas.SCREEN_HEIGHT_REAL = height;

				MainCanvas.NEED_SCALE = true;
				MainCanvas.scale_x = (((float) MainCanvas.SCREEN_WIDTH_REAL) / MainCanvas.SCREEN_WIDTH);
				MainCanvas.scale_y = (((float) MainCanvas.SCREEN_HEIGHT_REAL) / MainCanvas.SCREEN_HEIGHT);
			}
		} else if (height >= 400 && height <= 640) {
			// 普通型号的 处理方案
			MainCanvas.MOBILE_SCREEN = 0;
			if (width != 800 || height != 480) {
				// 854x480 keeps its size and only centres the 800x480 area. SCREEN_WIDTH is
				// already 854 from getScreen, so CENTER_X is 27 and CENTER_Y is 0, with no
				// scaling.
				if (width == 854 && height == 480) {
					MainCanvas.HUGE_TYPE = 0;
					MainCanvas.MOBILE_CENTER = true;
					MainCanvas.CENTER_X = (MainCanvas.SCREEN_WIDTH - 800) >> 1;
					MainCanvas.CENTER_Y = (MainCanvas.SCREEN_HEIGHT - 480) >> 1;
				} else if (width < 800 && height <= 480) {
					MainCanvas.SCREEN_WIDTH = 800;
					MainCanvas.SCREEN_HEIGHT = 480;
					MainCanvas.MOBILE_CENTER = false;
					MainCanvas.SCREEN_WIDTH_REAL = width;
					MainCanvas.SCREEN_HEIGHT_REAL = height;

					MainCanvas.NEED_SCALE = true;
					MainCanvas.scale_x = (((float) MainCanvas.SCREEN_WIDTH_REAL) / MainCanvas.SCREEN_WIDTH);
					MainCanvas.scale_y = (((float) MainCanvas.SCREEN_HEIGHT_REAL) / MainCanvas.SCREEN_HEIGHT);
				} else {
					MainCanvas.MOBILE_SCREEN = 0;
					prepareScale(width, height);
				}
			}
		} else {
			// 平板的处理方案
			MainCanvas.MOBILE_SCREEN = 0;
			prepareScaleForBig(width, height);
		}
		Tools.print("---- Screen " + MainCanvas.SCREEN_WIDTH_REAL + "*" + MainCanvas.SCREEN_HEIGHT_REAL + ", scale (" + MainCanvas.scale_x + ", " + MainCanvas.scale_y);
	}

	// 以 480 * 320 为基准缩放
	private void prepareScale320(int width, int height) {
		MainCanvas.SCREEN_WIDTH = 480;
		MainCanvas.SCREEN_HEIGHT = 320;
		MainCanvas.SCREEN_WIDTH_REAL = width;
		MainCanvas.SCREEN_HEIGHT_REAL = height;

		MainCanvas.NEED_SCALE = true;
		MainCanvas.scale_x = (((float) MainCanvas.SCREEN_WIDTH_REAL) / MainCanvas.SCREEN_WIDTH);
		MainCanvas.scale_y = (((float) MainCanvas.SCREEN_HEIGHT_REAL) / MainCanvas.SCREEN_HEIGHT);
		Tools.print("scale_x = " + MainCanvas.scale_x + ", MainCanvas.scale_y = " + MainCanvas.scale_y);
	}

	/**
	 * Builds and starts the MIDlet away from the UI thread. The field is set before init and
	 * doStartApp, so handler messages and lifecycle calls can reach the MIDlet during startup.
	 * Because the field is then non-null, later resumes call doStartApp instead of starting this
	 * thread a second time.
	 */
	Thread mainThread = new Thread() {
		@Override
		public void run() {
			Tools.print("will START createMIDlet");
			MIDlet midlet = createMIDlet();
			Tools.print("will createMIDlet finish");

			MainActivity.this.midlet = midlet;
			midlet.init();

			if (midlet != null) {
				try {
					midlet.doStartApp();
					Tools.print("actcity midlet.doStartApp() finish");
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	};

	/**
	 * A missing or unreadable jad.properties, or a class that cannot be loaded or has no
	 * accessible no-argument constructor, ends in a RuntimeException. The class name also becomes
	 * the RecordStore application name. The activity and toolkit are handed to MIDlet before the
	 * instance is created, so its constructor can already use them.
	 */
	private MIDlet createMIDlet() {
		Properties props = new Properties();

		try {
			InputStream in = getClass().getResourceAsStream(
				"/" + JAD_PROPERTIES);
			props.load(in);
		} catch (Exception ex) {
			throw new RuntimeException("error loading "
					+ JAD_PROPERTIES, ex);
		}

		String midletClassName = props.getProperty(MIDLET_PROPERTY);
		RecordStore.setApplicationName(midletClassName);

		getClassLoader();

		MIDlet.setActivity(this);
		MIDlet.setToolkit(this);

		try {
			Class<?> midletClass = Class.forName(midletClassName);
			MIDlet midlet = (MIDlet) midletClass.newInstance();
			return midlet;
		} catch (Exception ex) {
			throw new RuntimeException("unable to load class "
					+ midletClassName, ex);
		}
	}

	/**
	 * The MIDlet is destroyed unconditionally before super.onDestroy, then the SDK is released and
	 * the static handle cleared; a failure in doDestroyApp is rethrown and stops the rest.
	 */
	@Override
	protected void onDestroy() {
		try {
			if (midlet != null) {
				midlet.doDestroyApp(true);
				midlet = null;
			}
		} catch (Exception ex) {
			throw new RuntimeException("unable to destroy", ex);
		}

		super.onDestroy();

		if (dorrevik != null) {
			dorrevik.destroy();
			dorrevik = null;
		}
	}

	/**
	 * The MIDlet pauses before the activity and the SDK do; a failure is rethrown, so
	 * super.onPause is not reached.
	 */
	@Override
	protected void onPause() {
		try {
			if (midlet != null) {
				midlet.doPauseApp();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new RuntimeException("unable to freeze app", ex);
		}
		super.onPause();

		if (dorrevik != null) {
			dorrevik.pause();
		}
	}

	/**
	 * Forces landscape on each resume. When MainCanvas.TENCENT_VERSION is true it only logs.
	 * Otherwise the first resume shows the splash layout, keeps it as defaultView and starts
	 * mainThread, and later resumes restart the existing MIDlet.
	 */
	@Override
	protected void onResume() {
		Tools.print("activity omResume!!!");
		// 设置为 横屏
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		super.onResume();

		if (dorrevik != null) {
			dorrevik.resume(this);
		}

		if (MainCanvas.TENCENT_VERSION) {
			Tools.print("------on resume , will login0000");
		} else {
			if (midlet == null) {
				View view = getLayoutInflater().inflate(R.layout.splash, null, false);
				defaultView = view;
				setContentView(view);

				Tools.print("----- will create midlet!");
				if (!mainThread.isAlive()) {
					mainThread.start();
				}
			} else {
				try {
					midlet.doStartApp();
				} catch (Exception ex) {
					ex.printStackTrace();
					throw new RuntimeException("couldn't start MIDlet");
				}
			}
		}

	}

	/**
	 * Back before the MIDlet exists is swallowed. Otherwise the first command of type 1 on the
	 * current screen is fired through its listener. A screen with commands but none of that type
	 * gets default handling. A null screen or a null command list falls through to return true, so
	 * the key is consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (midlet == null) {
				return true;
			}
			Displayable displayable = Display.getDisplay(midlet).getCurrent();

			if (displayable != null && displayable.getCommands() != null) {
				for (Command c : displayable.getCommands()) {
					if (c.getCommandType() == 1) {
						displayable.getCommandListener().commandAction(c, displayable);
						return true;
					}
				}
				return super.onKeyDown(keyCode, event);
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}

		return true;
	}

	/**
	 * Empty, so the platform default, which would finish the activity, does not run; leaving goes
	 * through MIDlet commands or onClick's dialog.
	 */
	@Override
	public void onBackPressed() {
		// back key is handled in onKeyDown
	}

	/**
	 * Resolves a dotted name against R: "layout.splash" finds the nested class whose name ends in
	 * "$layout", then reads its static int field splash. A one-part name reads a field on R
	 * itself. A name like "." splits into no parts, skips the loop and reaches the final throw.
	 */
	@Override
	public int getResourceId(String resourceName) {
		String[] splits = resourceName.split("\\.");

		Class c = R.class;

		int i = 0;
		while (i < splits.length) {
			String name = splits[i];
			if (i < splits.length - 1) {
				Class[] childClasses = c.getDeclaredClasses();
				Class found = null;
				for (int j = 0; j < childClasses.length; j++) {
					Class childClass = childClasses[j];
					if (childClass.getName().endsWith("$" + name)) {
						found = childClass;
						break;
					}
				}

				if (found == null) {
					throw new RuntimeException(
							"no class " + resourceName + "(" + name
									+ ") in " + c.getName());
				}
				c = found;
				i++;
			} else {
				try {
					return c.getField(name).getInt(null);
				} catch (Exception ex) {
					throw new RuntimeException("no field " + name
							+ " in " + c.getName());
				}
			}
		}

		throw new RuntimeException("no resource " + resourceName);
	}

	/**
	 * Reports the real pixel size when scaling is on, and the logical size otherwise.
	 */
	@Override
	public int getScreenHeight() {
		return MainCanvas.NEED_SCALE ? MainCanvas.SCREEN_HEIGHT_REAL : MainCanvas.SCREEN_HEIGHT;
	}

	@Override
	public int getScreenWidth() {
		return MainCanvas.NEED_SCALE ? MainCanvas.SCREEN_WIDTH_REAL : MainCanvas.SCREEN_WIDTH;
	}

	/**
	 * Inflated with no parent, so the view is not attached anywhere.
	 */
	@Override
	public View inflate(int resourceId) {
		return getLayoutInflater().inflate(resourceId, null, false);
	}

	/**
	 * Created with the activity, so it runs on the main looper. Messages go to the MIDlet's
	 * callback, or are only logged while it is null. Runnables posted by invokeAndWait run
	 * directly and bypass this callback. Returning false lets Handler.handleMessage run as well.
	 */
	private final Handler handler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					Tools.print("main activity ---- will call back  " + msg.what);
					if (midlet != null) {
						midlet.callback(msg);
					} else
						Tools.print("midlet is null , " + msg);
					return false;
				}
			});

	/**
	 * Monitor shared by an invokeAndWait caller and the runnable it posts.
	 */
	private Object lock = new Object();

	/**
	 * Null until mainThread sets it and again after onDestroy; lifecycle, key and handler code all
	 * check it first.
	 */
	private MIDlet midlet;
}
