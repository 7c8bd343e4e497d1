/*
 * Runs a MIDlet-style game on Android. The canvas runs the game. Any work that must touch Android
 * UI, preferences, sound or intents is posted as a Message to MainActivity's handler, and callback
 * carries it out by switching on the MSG_ constants. At start-up, doAterCreate leads either
 * straight to the title or to the version check in doCheckVersion. That check can finish, offer an
 * APK download to external storage, or force one; its flow ends in the canvas's goTitle or
 * goUpdate. doUpdate compares a 32-byte digest and a key-to-hash manifest (bac.txt) with the
 * server, then adds, updates or deletes resource files in private storage. Worker threads report
 * progress back through the same handler, and saved account details, sound and feedback flags live
 * in the private preferences file "MD".
 */
package util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.dorrevik.CallbackListener;
import com.dorrevik.LoginInfo;
import com.dorrevik.util.Util;
import com.quadator.dangle.MainActivity;
import com.quadator.dangle.R;
import com.quadator.modao.GameEngine;
import com.quadator.modao.MainCanvas;
import com.quadator.modao.Tools;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The MIDlet base here has Android hooks, so init, callback(Message) and getFontSizeSmall are
 * overrides of it and their signatures must stay as they are.
 */
public class MainMidlet extends MIDlet {

	/**
	 * Message codes for MainActivity's handler. callback switches on msg.what, so each value must
	 * stay distinct (duplicate case labels do not compile), and senders must use the constant the
	 * matching case expects.
	 */
	public static final byte MSG_GO_LOGIN = 0;
	public static final byte MSG_GO_CANVAS = 1;
	public static final byte MSG_ADD_PROGRESSBAR = 2;
	public static final byte MSG_TOAST = 3;
	public static final byte MSG_START_INSTALL = 4;
	public static final byte MSG_ERROR = 5;
	public static final byte MSG_DIALOG = 6;

	public static final byte MSG_TX_QBCARDPAY = 8;

	public static final byte MSG_TX_SMSPAY = 10;
	public static final byte MSG_UPDATE_FINISH = 11;

	public static final byte MSG_UPDATE_TIP = 12;
	public static final byte MSG_UPDATE_FAIL = 13;
	public static final byte MSG_EXIT_TIP = 14;

	public static final byte MSG_VER_SUCC = 15;
	public static final byte MSG_VER_FAIL = 16;

	public static final byte MSG_VER_TIP = 17;
	public static final byte MSG_VER_INSTALL = 18;

	public static final byte MSG_VER_UPDATE_BAR = 19;
	public static final byte MSG_PLAYSOUND_START = 20;
	public static final byte MSG_PLAYSOUND_STOP = 21;
	public static final byte MSG_PLAYSOUND_LOOP_START = 22;
	public static final byte MSG_SAVE_USER = 23;
	public static final byte MSG_ALIPAY_CHECK = 24;
    public static final byte MSG_ALIPAY_INSTALL = 25;
	public static final byte MSG_ALIPAY_INSTALLASK = 26;
	public static final byte MSG_ALIPAY_SHOWPROGRESS = 27;
	public static final byte MSG_ALIPAY_CLOSEPROGRESS = 28;
	public static final byte MSG_COLLECT_INFO = 29;
	public static final byte MSG_MUMAYI = 30;
	public static final byte MSG_YEEPAY = 31;
	public static final byte MSG_DANGLE_LOGIN     = 32;
	public static final byte MSG_DANGLE_DO_LOGIN     = 33; // 登录相关
	public static final byte MSG_DANGLE_PAY = 34;
	public static final byte MSG_DANGLE_LOGOUT     = 35;

	/**
	 * Bundle key under which setToast and prepare pass toast text to the MSG_TOAST case.
	 */
	static final String KEY_TOAST = "toast_key";

	/**
	 * Keys used both in the "MD" preferences file and in the MSG_SAVE_USER bundle; saveUser writes
	 * them and the getSaved readers read them back, so both sides must use these same names.
	 */
	static final String KEY_USER = "user";
	static final String KEY_PASS = "pass";
	static final String KEY_SVNAME = "sv_name";
	static final String KEY_SOUND = "soundOn";

	static final String KEY_ACCTYPE = "m_accountType";
	static final String KEY_MUMAYI = "m_mumayifeedback";
	/**
	 * Bundle key that carries the amount from goyeePay to startYeepay.
	 */
	public static final String KEY_YEEPAY_VALUE = "yeepayVal";

	/**
	 * Indexes into soundIndexsBackGround; playSoundLoop indexes the array directly, so its order
	 * must match these values.
	 */
	public static final byte INDEX_BGMUSIC_LOGIN = 0;
	public static final byte INDEX_BGMUSIC_BATTLE = 1;
	public static final byte INDEX_BGMUSIC_GAME_TOWN = 2;
	public static final byte INDEX_BGMUSIC_GAME_OUTDOOR = 3;
	public static final byte INDEX_BGMUSIC_GAME_MENPAI = 4;


	public static final byte INDEX_BGMUSIC_GAME_FUBEN = 5;


	/**
	 * Indexes into soundIndexsEffect, used by playSound.
	 */
	public static final byte INDEX_EFFECT_WEAPON = 0;
	public static final byte INDEX_EFFECT_PET = 1;
	public static final byte INDEX_EFFECT_SKILL = 2;

	/**
	 * Game canvas created in init; almost every handler case reads it, so init must run before
	 * messages arrive.
	 */
	private MainCanvas m_gc;
	/**
	 * showNotification posts this under notification_id, and MSG_ERROR and MSG_START_INSTALL
	 * cancel that same id.
	 */
	Notification notification;
	int notification_id = 1;
	/**
	 * Server file holding the 32-byte digest that checkMd5 compares with the local md5.txt.
	 */
	String path_md5 = "http://203.0.113.10:801/md5.txt";
	/**
	 * Pending resource changes built by check: each entry is a HashMap with "name" and, under the
	 * key held in opr, one of opr_add, opr_update or opr_delete.
	 */
	Vector diff = new Vector();
	/**
	 * Server manifest in Properties form, mapping each resource key to its hash, read by
	 * checkUpdate.
	 */
	String path_bac = "http://203.0.113.10:801/bac.txt";
	/**
	 * Server Properties with the keys "ver" and "isForce", read by doCheckVersion.
	 */
	String path_ver = "http://203.0.113.10:801/ver.txt";
	/**
	 * Server digest kept from checkMd5 until check writes it into md5.txt once the update has been
	 * applied.
	 */
	byte[] bs_md5;
	byte[] bs_bac;

	public static final byte LOGIN_360_FIRST = 0;
	public static final byte LOGIN_360_LOGINED = 1;
	public static final byte LOGIN_360_SERVER2GAME = 2;
	public static final byte LOGIN_360_SWITCH = 3;

	static Activity main_activity;

	public static final String YYWAN_TYPE_SWITCH = null;
	public static final String YYWAN_TYPE_LOGIN = null;
	public static final String WDJ_LOGIN = null;
	public static final String WDJ_SWITCH = null;
	public static final String qihooInfo = null;

	/**
	 * Single progress dialog for the MSG_ALIPAY_SHOWPROGRESS and MSG_ALIPAY_CLOSEPROGRESS cases.
	 * It is created on the first show and set back to null on close, so the next show builds a new
	 * one.
	 */
	private static ProgressDialog mProgress = null;
	/**
	 * playSoundLoop replaces this player; stopSoundLoop releases it and sets it to null, and
	 * playSoundLoop copes with the null.
	 */
	MediaPlayer mpBackGround = new MediaPlayer();
	MediaPlayer mpSoundEffect = new MediaPlayer();

	/**
	 * Raw resource ids in INDEX_BGMUSIC_ order, indexes 0 to 5; an index outside that range throws
	 * ArrayIndexOutOfBoundsException in playSoundLoop.
	 */
	int[] soundIndexsBackGround = { R.raw.m_login, R.raw.m_game_battle, R.raw.m_game_town, R.raw.m_game_outdoor,
			R.raw.m_game_menpai, R.raw.m_game_fuben };
	/**
	 * Raw resource ids in INDEX_EFFECT_ order, indexes 0 to 2, read by playSound.
	 */
	int[] soundIndexsEffect = { R.raw.m_battle_weapon, R.raw.m_battle_pet, R.raw.m_battle_skill };

	@Override
	public void init() {
		// Building and initialising the canvas here, before startApp, gives callback and the
		// start-up flow a canvas to work with.
		m_gc = new MainCanvas(this);
		m_gc.init();
	}

	@Override
	protected void startApp() throws MIDletStateChangeException {
		// Cleared before any music restarts, because playBackGroundMusic posts nothing while
		// isInBack is true.
		isInBack = false;
		// A null current displayable means this is the first start, so the canvas is shown and its
		// loop started once. On later resumes the canvas is only shown again, and the background
		// track last asked for is restarted.
		Displayable d = (Display.getDisplay(this)).getCurrent();
		if (d == null) {
			(Display.getDisplay(this)).setCurrent(m_gc);
			m_gc.start();
		} else {
			Tools.print("-----startApp  ");
			(Display.getDisplay(this)).setCurrent(m_gc);
			// lastSound stays -1 until playBackGroundMusic is first called, so nothing restarts if
			// no track was ever chosen.
			if (lastSound != -1) {
				playBackGroundMusic(lastSound);
			}
		}
	}

	@Override
	protected void pauseApp() {
		// Setting isInBack first stops playBackGroundMusic calls made while paused from starting
		// music; those calls still record lastSound for startApp.
		isInBack = true;
		stopMusic();
	}

	/**
	 * Called from the MSG_EXIT_TIP confirm button. It drops the canvas reference, then ends the
	 * MIDlet.
	 */
	public void exitGame() {
		m_gc = null;
		destroyApp(true);
		notifyDestroyed();
	}

	@Override
	protected void destroyApp(boolean arg0) {
	}

	public void startNotification() {
	}

	/**
	 * Posts the stored notification under notification_id, the same id that MSG_ERROR and
	 * MSG_START_INSTALL later cancel.
	 */
	public void showNotification() {
		NotificationManager nm = (NotificationManager) MainActivity.getIns().getSystemService(
				Context.NOTIFICATION_SERVICE);
		nm.notify(notification_id, notification);
	}

	@Override
	public void callback(Message msg) {
		switch (msg.what) {
		case MSG_GO_LOGIN:
			break;
		// Swaps the activity's content to the canvas view and gives it focus so that key input
		// reaches the game.
		case MSG_GO_CANVAS: {
			Tools.print("go canvas !!!");
			MainActivity.getIns().setContentView(m_gc.getView());
			m_gc.getView().requestFocus();
			break;
		}
		// Resource update done: builds the title screen, sets canvas status 1 and opens the
		// account connection.
		case MSG_UPDATE_FINISH: {
			m_gc.initTitle();
			m_gc.m_status = 1;
			Tools.print("maincanvas initTitle-- createAccConn");
			m_gc.createAccConn();
			break;
		}
		// tip1 and tip2 become the two wait lines the canvas draws during resource updates;
		// putUpdateString is the sender.
		case MSG_UPDATE_TIP: {
			Bundle b = msg.getData();
			String tip1 = b.getString("tip1");
			String tip2 = b.getString("tip2");
			m_gc.m_waittip = tip1;
			m_gc.m_waittip2 = tip2;
			break;
		}
		case MSG_TOAST: {
			Bundle b = msg.getData();
			String toast_txt = b.getString(KEY_TOAST);
			Toast toast = Toast.makeText(MainActivity.getIns(), toast_txt,
					3000);
			toast.show();
			break;
		}
		// Shows the failure both as a toast and as the canvas wait text, so it stays visible after
		// the toast fades.
		case MSG_UPDATE_FAIL: {
			Toast toast = Toast.makeText(MainActivity.DEFAULT_ACTIVITY,
					"更新失败,请检查网络!", 3000);
			toast.show();
			m_gc.m_waittip = "更新失败,请检查网络!";
			Tools.print(" check failed  !!");
			break;
		}
		// Download failure reported by createThread's worker. It interrupts the worker and forgets
		// it, so a later down_file can have createThread build a fresh one, then cancels the
		// progress notification. The one-second sleep runs on the handler's thread.
		case MSG_ERROR: {
			Tools.print("error !!!");
			downloadThread.interrupt();
			SystemClock.sleep(1000);
			NotificationManager nm = (NotificationManager) MainActivity.getIns()
					.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.cancel(notification_id);
			downloadThread = null;
			Toast toast = Toast.makeText(MainActivity.getIns(), "网络错误, 下载将自动退出!!",
					5000);
			toast.show();
			break;
		}
		// One-button notice whose text comes from the "text" bundle key set by down_file.
		case MSG_DIALOG: {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					MainActivity.getIns());
			Bundle b = msg.getData();
			builder.setIcon(R.drawable.icon);
			builder.setTitle("提示");
			builder.setMessage(b.getString("text"));
			builder.setPositiveButton("知道了", null);
			builder.create().show();
			break;
		}
		case MSG_ADD_PROGRESSBAR: {
			break;
		}
		// Download complete. Releases the worker, opens the package installer on the file at path
		// with FLAG_ACTIVITY_NEW_TASK, and removes the progress notification.
		case MSG_START_INSTALL: {
			downloadThread.interrupt();
			SystemClock.sleep(1000);
			downloadThread = null;
			Toast toast = Toast.makeText(MainActivity.getIns(), "准备安装<魔与道>",
					3000);
			toast.show();
			File file = new File(path);
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
			MainActivity.getIns().startActivity(intent);
			NotificationManager nm = (NotificationManager) MainActivity.getIns()
					.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.cancel(notification_id);
			break;
		}
		// Exit happens only from the confirm button; the negative button just closes the dialog.
		case MSG_EXIT_TIP: {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					MainActivity.getIns());
			builder.setMessage("是否确认退出?");
			builder.setPositiveButton("退出",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							exitGame();
						}
					});
			builder.setNegativeButton("取消", null);
			builder.create().show();
			break;
		}
		// Only shows the "tip" text on the canvas; startDownApk and getFileInfo also use this case
		// for plain status lines, not just failures.
		case MSG_VER_FAIL: {
			Bundle b = msg.getData();
			String tip = b.getString("tip");
			m_gc.m_waittip = tip;
			break;
		}
		// Version is current, so the flow moves on to the title screen.
		case MSG_VER_SUCC: {
			Toast toast = Toast.makeText(MainActivity.DEFAULT_ACTIVITY,
					"当前已是最新版本", 3000);
			toast.show();
			m_gc.goTitle();
			break;
		}
		// Install step for startDownApk's download; unlike MSG_START_INSTALL, there is no thread
		// or notification to clean up.
		case MSG_VER_INSTALL: {
			Toast toast = Toast.makeText(MainActivity.getIns(), "准备安装<魔与道>",
					3000);
			toast.show();
			File file = new File(path);
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
			MainActivity.getIns().startActivity(intent);
			break;
		}
		// Optional update: the update button runs startDownApk, while the skip button and
		// cancelling the dialog (back key) both go on to the resource update through goUpdate.
		case MSG_VER_TIP: {
			Bundle b = msg.getData();
			String ver = b.getString("ver");
			AlertDialog.Builder dialog = new AlertDialog.Builder(
					MainActivity.getIns());
			dialog.setMessage("版本已更新到"
					+ ver
					+ ", 本次更新是非强制更新, 您可以更新到最新版本,也可以跳过本次更新.");
			dialog.setPositiveButton("更新",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							m_gc.m_waittoptip = "即将下载最新版客户端,请耐心等待..";
							startDownApk();
						}
					});

			dialog.setNegativeButton("跳过",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							m_gc.goUpdate();
						}

					});
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface arg0) {
					m_gc.goUpdate();
				}
			});
			dialog.create().show();
			break;
		}
		// Formats byte counts from startDownApk: c1 and c2 become megabytes and speed (bytes since
		// the last report) becomes kilobytes, each cut to its first four characters. Example: c1
		// 3145728 gives "3.0", c2 12582912 gives "12.0", and speed 102400 gives "100.0", cut to
		// "100.".
		case MSG_VER_UPDATE_BAR: {
			Bundle b = msg.getData();
			int c1 = b.getInt("c1");
			int c2 = b.getInt("c2");
			int speed = b.getInt("speed");
			String s1 = String.valueOf(c1 / (float) (1024 * 1024));
			String s2 = String.valueOf(c2 / (float) (1024 * 1024));
			String s3 = String.valueOf(speed / ((float) 1024));
			StringBuffer sb = new StringBuffer();
			sb.append("正在下载:").append(s1.substring(0, Math.min(4, s1.length()))).append("M/")
					.append(s2.substring(0, Math.min(4, s2.length()))).append("M, 当前网速:")
					.append(s3.substring(0, Math.min(4, s3.length()))).append("k/s");
			m_gc.m_waittip = sb.toString();

			break;
		}
		// soundIndex is an INDEX_EFFECT_ value.
		case MSG_PLAYSOUND_START: {
			Bundle b = msg.getData();
			int soundIndex = b.getInt("soundIndex");
			playSound(soundIndex);

			break;
		}
		case MSG_PLAYSOUND_STOP: {
			stopSoundLoop();
			break;
		}
		// soundIndex is an INDEX_BGMUSIC_ value.
		case MSG_PLAYSOUND_LOOP_START: {
			Bundle b = msg.getData();
			int soundIndex = b.getInt("soundIndex");
			playSoundLoop(soundIndex);
			break;
		}
		case MSG_SAVE_USER: {
			saveUser(msg);
			break;
		}
		// Both cases close any progress dialog first; MSG_ALIPAY_INSTALL then asks whether to
		// install the package at the path carried in msg.obj.
		case MSG_ALIPAY_CHECK:
			closeProgress();
			break;
		case MSG_ALIPAY_INSTALL: {
			closeProgress();
			String cachePath = (String)msg.obj;
            showInstallConfirmDialog(getActivity(),cachePath);
			break;
		}
		// The dialog is not cancelable, so only this class's close case, reached through
		// closeProgress, removes it.
		case MSG_ALIPAY_SHOWPROGRESS: {
			if (mProgress == null) {
                mProgress = new ProgressDialog(getActivity());
            }
			Bundle b = msg.getData();
	        mProgress.setTitle(b.getString("title"));
	        mProgress.setMessage(b.getString("message"));
	        mProgress.setIndeterminate(b.getBoolean("indeterminate"));
	        mProgress.setCancelable(false);
			mProgress.show();
			break;
		}
		case MSG_ALIPAY_CLOSEPROGRESS: {
			// An exception from dismiss is only logged, and in that case mProgress keeps the old
			// dialog.
			try {
				if (mProgress != null) {
		            mProgress.dismiss();
		            mProgress = null;
		        }
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		// Persists the feedback flag sent by setSavedFeedback; getSavedFeedback reads it back.
		case MSG_MUMAYI: {
			SharedPreferences save = MainActivity.DEFAULT_ACTIVITY
					.getSharedPreferences(
							"MD", Context.MODE_PRIVATE);
			SharedPreferences.Editor ed = save.edit();
			ed.putBoolean(KEY_MUMAYI, msg.getData().getBoolean(KEY_MUMAYI));
			ed.commit();
			break;
		}
		case MSG_YEEPAY:{
			Bundle b = msg.getData();
			int value = b.getInt(KEY_YEEPAY_VALUE);
			startYeepay(value);
			break;
		}
		case MSG_DANGLE_LOGIN:
		{
			doDangleLogin(); //登录相关
		}	
		    break;
		case MSG_DANGLE_DO_LOGIN:
		{
			doDanglePressLogin(); //登录相关
		}	
		    break;

		// Unpacks the bundle filled by goDanglePay: value is the amount, id the account id, name
		// the server name.
		case MSG_DANGLE_PAY:{
			Bundle b = msg.getData();
			int value = b.getInt("value");
			int id = b.getInt("id");
			String name = b.getString("name");
			doDanglePay(value, id, name);
			break;
		}
		case MSG_DANGLE_LOGOUT:
		{
			doDangleLogout();
		}
		    break;
		}
	}

	/**
	 * Stops the player only when sound is on and it is playing, but releases it and sets it to
	 * null in every case. The next playSoundLoop must therefore create a fresh player, and a
	 * second call while it is null does nothing.
	 */
	private void stopSoundLoop() {
		if (mpBackGround != null) {
			if (MainCanvas.m_bSoundOn && mpBackGround.isPlaying()) {
				mpBackGround.stop();
			}
			mpBackGround.release();
			mpBackGround = null;
		}
	}

	/**
	 * Downloads the new APK to external storage for the version-check flow. Progress goes out as
	 * MSG_VER_UPDATE_BAR, and the run ends with MSG_VER_INSTALL on a complete file or MSG_VER_FAIL
	 * otherwise. The shared uri and path are set first because the worker reads them later;
	 * without mounted storage only the failure tip is posted.
	 */
	void startDownApk() {
		// The address includes MainCanvas.AD_CODE, so each code value fetches its own package.
		uri = "http://203.0.113.10:801/ad" + MainCanvas.AD_CODE + "/Modao_Android.apk";
		path = Environment.getExternalStorageDirectory() + "/modao.apk";
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Message m = MainActivity.getIns().getHandler().obtainMessage(MSG_VER_FAIL);
			Bundle b = new Bundle();
			b.putString("tip", "sd卡不存在, 请先插入SD卡..");
			m.setData(b);
			MainActivity.getIns().getHandler().sendMessage(m);
		} else {
			Tools.print("main pah = " + path);
			File f = new File(path);
			// Any older file at path is removed before writing. A directory of that name is left
			// alone; FileOutputStream then fails on it, and the catch reports a failure.
			if (f.exists() && !f.isDirectory()) {
				f.delete();
			}

			new Thread() {

				@Override
				public void run() {
					try {
						int sum = 0;
						// getFileInfo fills fileSize from a HEAD request; -1 means the server did
						// not answer 200.
						getFileInfo();
						if (fileSize == -1) {
							Message m = MainActivity.getIns().getHandler().obtainMessage(MSG_VER_FAIL);
							Bundle b = new Bundle();
							b.putString("tip", "获取文件长度失败,检查下网络吧...");
							m.setData(b);
							MainActivity.getIns().getHandler().sendMessage(m);
							return;
						}


						File file = new File(path);
						FileOutputStream fos = new FileOutputStream(file);
						int total_size = fileSize;
						Tools.print("file size = " + total_size);
						HttpURLConnection con = (HttpURLConnection) new URL(uri)
								.openConnection();
						InputStream is = con.getInputStream();
						BufferedInputStream bis = new BufferedInputStream(is);
						// Counts down from the advertised length, and the file counts as complete
						// only when the stream ends with the count at exactly 0. Example: a length
						// of 3000 read as 1024, 1024 and 952 reaches 0, and the next read returns
						// -1, so isFinish is true. A stream that ends after 2048 bytes leaves 952
						// and fails.
						int alsoNeedDownloadSize = fileSize;
						boolean isFinish = false;
						int count = 0;
						long time = System.currentTimeMillis();
						// Sums bytes since the last progress report and is reset after each one,
						// giving the speed figure.
						int secondSize = 0;
						while (alsoNeedDownloadSize >= 0) {
							int readSize = bis.read(buffer);

							if (readSize >= 0) {
								secondSize += readSize;
								fos.write(buffer, 0, readSize);
								alsoNeedDownloadSize -= readSize;
							}
							if (readSize <= 0) {
								Tools.print("start check !!!");
								if (alsoNeedDownloadSize == 0) {
									Tools.print("isFinish = true");
									isFinish = true;
								} else {
									Tools.print("isFinish = false");
									isFinish = false;
								}
								break;
							}

							// Posts progress about once a second rather than once per 1024-byte
							// read.
							if (System.currentTimeMillis() - time > 1000) {
								time = System.currentTimeMillis();

								Message m1 = MainActivity.getIns().getHandler().obtainMessage(MSG_VER_UPDATE_BAR);
								Bundle b1 = new Bundle();
								int hasDown = fileSize - alsoNeedDownloadSize;
								b1.putInt("c1", hasDown);
								b1.putInt("c2", fileSize);
								b1.putInt("speed", secondSize);
								m1.setData(b1);
								MainActivity.getIns().getHandler().sendMessage(m1);
								secondSize = 0;
								Tools.print("sum = " + sum + ", count = " + count);
							}
						}
						if (isFinish) {
							Message m = MainActivity.getIns().getHandler().obtainMessage(MSG_VER_INSTALL);
							MainActivity.getIns().getHandler().sendMessage(m);
						} else {
							Message m = MainActivity.getIns().getHandler().obtainMessage(MSG_VER_FAIL);
							Bundle b1 = new Bundle();
							b1.putInt("type", 2);
							b1.putString("tip", "下载出错,请手动更新");
							m.setData(b1);
							MainActivity.getIns().getHandler().sendMessage(m);
						}
						con.disconnect();
						fos.close();
						bis.close();
					} catch (Exception e) {
						e.printStackTrace();
						Message m = MainActivity.getIns().getHandler().obtainMessage(MSG_VER_FAIL);
						Bundle b = new Bundle();
						b.putString("tip", "更新失败,请检查网络!");
						m.setData(b);
						MainActivity.getIns().getHandler().sendMessage(m);
					}
					Tools.print("------down finished !!!");
				}

			}.start();
		}
	}

	/**
	 * 检测有没有新版本
	 */
	public void doCheckVersion() {
		// Downloads path_ver on the calling thread and blocks, so callers run it off the handler's
		// thread; results return as messages. Both "ver" and "isForce" must be present, since trim
		// on a missing value throws NullPointerException, which this IOException catch does not
		// handle.
		try {
			setToast("正在检测是否有新版本, 请稍等...");
			byte[] bs = downLoadFile(path_ver);
			ByteArrayInputStream bais = new ByteArrayInputStream(bs);
			Properties pro = new Properties();
			pro.load(bais);
			String ver = pro.getProperty("ver").trim();
			String strForce = pro.getProperty("isForce").trim();
			Tools.print("main strForce = " + strForce);
			// Only the text "true", in any letter case, makes the update forced; any other value
			// means optional.
			boolean isForse = Boolean.valueOf(strForce.toLowerCase());
			Tools.print("main do check version ver = " + ver + ", isForse = " + isForse);

			// Versions are compared as floats. Local 1.5 against server 1.6 takes the update
			// branch, while 1.6 against 1.5, or equal values, count as current.
			if (Float.valueOf(MainCanvas.SOFTVERSION) >= Float.valueOf(ver)) {

				// 是最新版本
				Message m = MainActivity.getIns().getHandler().obtainMessage(MSG_VER_SUCC);
				MainActivity.getIns().getHandler().sendMessage(m);
			} else {
				if (isForse) {
					// 强制更新
					m_gc.m_waittoptip = "版本已更新到" + ver + ",本次更新是强制更新, 即将下载最新版客户端,请耐心等待..";
					// The forced path starts the download directly, with no dialog that could skip
					// it.
					startDownApk();
					Message m = MainActivity.getIns().getHandler().obtainMessage(MSG_TOAST);
					Bundle b = new Bundle();
					b.putString(KEY_TOAST, "检测到新版本,本次更新是强制更新,即将开始下载最新版客户端");
					m.setData(b);
					MainActivity.getIns().getHandler().sendMessage(m);

				} else {
					Message m = MainActivity.getIns().getHandler().obtainMessage(MSG_VER_TIP);
					Bundle b = new Bundle();
					b.putString("ver", ver);
					m.setData(b);
					MainActivity.getIns().getHandler().sendMessage(m);
				}
			}
		} catch (IOException e) {
			Message m = MainActivity.getIns().getHandler().obtainMessage(MSG_VER_FAIL);
			Bundle b = new Bundle();
			b.putString("tip", "更新失败,请检查网络!");
			m.setData(b);
			MainActivity.getIns().getHandler().sendMessage(m);
		}
	}

	/**
	 * 更新资源
	 */
	public void doUpdate() {
		// Shows the first status line, then runs the whole check on a new thread because it
		// downloads. Tools.RES_TYPE 0 seeds private storage from bundled assets, and 1 starts from
		// empty placeholders and downloads everything; any other value does nothing. An
		// IOException from either path becomes MSG_UPDATE_FAIL.
		m_gc.m_waittip = "检查资源中...";
		new Thread() {
			@Override
			public void run() {
				if (Tools.RES_TYPE == 0) {
					copyToRom();
					try {
						doCheck();
					} catch (IOException e) {
						Message m = MainActivity.getIns().getHandler().obtainMessage(MSG_UPDATE_FAIL);
						MainActivity.getIns().getHandler().sendMessage(m);
					}
				}else if(Tools.RES_TYPE == 1){
					try {
						downloadRes();
						
					} catch (IOException e) {
						Message m = MainActivity.getIns().getHandler().obtainMessage(MSG_UPDATE_FAIL);
						MainActivity.getIns().getHandler().sendMessage(m);
					}
				}
			}
		}.start();
	}

	/**
	 * A matching digest means nothing changed, so the update ends at once; otherwise checkUpdate
	 * fetches the server manifest and compares it file by file.
	 */
	private void doCheck() throws IOException {
		boolean res_md5 = checkMd5();
		if (res_md5) {
			Tools.print(" check succ !!");
			Message m = MainActivity.getIns().getHandler().obtainMessage(MSG_UPDATE_FINISH);
			MainActivity.getIns().getHandler().sendMessage(m);
		} else {
			putUpdateString("资源有更新!获取差异文件列表中...", "");
			Tools.print(" check failed !!");
			checkUpdate();
		}

	}

	/**
	 * Posts the two canvas status lines through MSG_UPDATE_TIP, so the update worker can change
	 * them without touching the canvas itself.
	 */
	void putUpdateString(String tip1, String tip2) {
		Message m = MainActivity.getIns().getHandler().obtainMessage(MSG_UPDATE_TIP);
		Bundle b = new Bundle();
		b.putString("tip1", tip1);
		b.putString("tip2", tip2);
		m.setData(b);
		MainActivity.getIns().getHandler().sendMessage(m);
	}
	
	void putVersionString(String tip1) {
		Message m = MainActivity.getIns().getHandler().obtainMessage(MSG_VER_TIP);
		Bundle b = new Bundle();
		b.putString("tip1", tip1);
		m.setData(b);
		MainActivity.getIns().getHandler().sendMessage(m);
	}

	public boolean checkMd5() throws IOException {

		// Downloads the server file again for as long as its length is not 32 bytes, so this call
		// returns only after a 32-byte answer or an IOException.
		bs_md5 = downLoadFile(path_md5);
		Tools.print("server md5 = " + bs_md5.length);
		while (bs_md5.length != 32) {
			bs_md5 = downLoadFile(path_md5);
		}
		// Reads only the first 32 bytes of the local md5.txt and compares them byte by byte;
		// matched stays true only if all 32 agree.
		InputStream is = MainActivity.DEFAULT_ACTIVITY.openFileInput("md5.txt");
		byte[] bs = new byte[32];
		is.read(bs);
		boolean matched = true;
		for (int i = 0; i < bs.length; i++) {
			if (bs_md5[i] != bs[i]) {
				matched = false;
				break;
			}
		}
		return matched;
	}

	/**
	 * Builds the client manifest from the bac.txt bundled with the game, through Tools.loadCommon;
	 * copyToRom uses it on the first run.
	 */
	public Vector getClientList() throws IOException {
		InputStream fis = Tools.loadCommon("/bac.txt");

		Properties pro = new Properties();
		pro.clear();
		pro.load(fis);
		Vector table = SaveTovec(pro);
		return table;
	}

	/**
	 * Builds the manifest from the bac.txt copy in private storage, which check keeps updated;
	 * this is the list compared with the server.
	 */
	public Vector getClientList2() throws IOException {
		FileInputStream fis = MainActivity.DEFAULT_ACTIVITY.openFileInput("bac.txt");

		Properties pro = new Properties();
		pro.clear();
		pro.load(fis);
		Vector table = SaveTovec(pro);
		return table;
	}

	/**
	 * First run for RES_TYPE 1: writes a 32-byte md5.txt and an empty bac.txt so that checkMd5 and
	 * getClientList2 have files to open, and records isWriten. With an empty client manifest,
	 * every server entry becomes an add in check. Later runs go straight to doCheck.
	 */
	public void downloadRes() throws IOException{
		SharedPreferences save = MainActivity.DEFAULT_ACTIVITY.getSharedPreferences("MD", Context.MODE_PRIVATE);
		boolean isWriten = save.getBoolean("isWriten", false);
		if (!isWriten) {
			FileOutputStream fos = MainActivity.DEFAULT_ACTIVITY.openFileOutput("md5.txt", Context.MODE_PRIVATE);
			fos.write(new byte[32]);
			fos.close();
			fos = MainActivity.DEFAULT_ACTIVITY.openFileOutput("bac.txt", Context.MODE_PRIVATE);
			fos.write(new byte[0]);
			fos.close();
			save.edit().putBoolean("isWriten", true).commit();
			doCheck();
		} else {
			doCheck();
		}

		
	}
	
	/**
	 * First run for RES_TYPE 0: copies every file listed in the bundled manifest from assets into
	 * private storage, naming each copy by the manifest's hashcode field, then copies the bundled
	 * md5.txt and bac.txt. isWriten is set only after all copies succeed, so an IOException leaves
	 * it false. The next run then tries again and skips files already present.
	 */
	public void copyToRom() {
		SharedPreferences save = MainActivity.DEFAULT_ACTIVITY.getSharedPreferences("MD", Context.MODE_PRIVATE);
		boolean isWriten = save.getBoolean("isWriten", false);
		if (!isWriten) {
			AssetManager am = MainActivity.DEFAULT_ACTIVITY.getAssets();

			try {
				Vector table = getClientList();
				int size = table.size();
				Tools.print("copy size = " + size);
				for (int i = 0; i < size; i++) {
					HashMap m = (HashMap) table.elementAt(i);
					String name = (String) m.get("key");
					String hashcode = (String) m.get("hashcode");
					Tools.print("table : " + i + ", name = " + name
							+ ", hash = " + hashcode);

					if (!isInRom(hashcode + "")) {
						// Manifest keys carry one leading character that asset paths lack, so
						// substring(1) drops it; a key such as "/img/a.png" opens "img/a.png".
						InputStream is = am.open(name.substring(1));
						FileOutputStream fos = MainActivity.DEFAULT_ACTIVITY
								.openFileOutput(hashcode, Context.MODE_PRIVATE);
						byte[] buf = new byte[1024];
						// Copies in 1 KB chunks until read returns -1; a 0 return also ends the
						// loop.
						while (true) {
							int len = is.read(buf);
							if (len <= 0) {
								break;
							}
							fos.write(buf, 0, len);
						}
						is.close();
						fos.close();
					} else {
						Tools.print("file is in rom, dont need to copy ");
					}
				}

				InputStream is = am.open("vip/common/md5.txt");

				FileOutputStream fos = MainActivity.DEFAULT_ACTIVITY
						.openFileOutput("md5.txt", Context.MODE_PRIVATE);
				byte[] buf = new byte[1024];
				while (true) {
					int len = is.read(buf);
					if (len <= 0) {
						break;
					}
					fos.write(buf, 0, len);
				}
				is.close();
				fos.close();
				is = am.open("vip/common/bac.txt");
				fos = MainActivity.DEFAULT_ACTIVITY.openFileOutput("bac.txt",
						Context.MODE_PRIVATE);
				buf = new byte[1024];
				while (true) {
					int len = is.read(buf);
					if (len <= 0) {
						break;
					}
					fos.write(buf, 0, len);
				}
				is.close();
				fos.close();
				save.edit().putBoolean("isWriten", true).commit();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Tests whether a private file exists by opening it, where FileNotFoundException means absent.
	 * Callers pass the decimal hash from the manifest as the file name.
	 */
	private boolean isInRom(String fileName) throws IOException {
		boolean ret = false;
		try {
			FileInputStream fos = MainActivity.DEFAULT_ACTIVITY.openFileInput(fileName);
			fos.close();
			ret = true;
		} catch (FileNotFoundException e) {
			ret = false;
		}
		return ret;
	}

	/**
	 * Fetches the server manifest into bs_bac, turns both manifests into lists of
	 * key/value/hashcode maps with SaveTovec, and hands them to check.
	 */
	private void checkUpdate() throws IOException {
		bs_bac = downLoadFile(path_bac);
		ByteArrayInputStream bais = new ByteArrayInputStream(bs_bac);
		Properties pro = new Properties();
		pro.load(bais);
		Vector vecServer = SaveTovec(pro);
		Vector tab = getClientList2();
		check(vecServer, tab);
	}

	/**
	 * Fills diff in two passes. Each client entry missing on the server is marked delete, and
	 * checkWithServer itself marks update when a key exists with a different hash; each server
	 * entry missing on the client is marked add. Non-delete entries for the other screen size are
	 * then dropped and the rest applied in order, each with a status line, before the server
	 * digest goes into md5.txt so that the next checkMd5 matches.
	 */
	private void check(Vector vecServer, Vector vecClient) throws IOException {
		int size1;
		ListIterator iter = vecClient.listIterator();
		int res = -1;
		while (iter.hasNext()) {
			HashMap map = (HashMap) iter.next();
			// Only the -1 result matters here; any update entry has already been added inside
			// checkWithServer.
			res = checkWithServer(map, vecServer);
			if (res == -1) {
				String name = (String) map.get("key");
				String md5 = (String) map.get("value");
				HashMap m = new HashMap();
				m.put("name", name);
				m.put(opr, opr_delete);
				Tools.print("will delete " + name);
				diff.add(m);

			}
		}

		ListIterator iter2 = vecServer.listIterator();
		res = -1;
		while (iter2.hasNext()) {
			HashMap map = (HashMap) iter2.next();
			res = checkWithClient(map, vecClient);
			if (res == -1) {
				String name = (String) map.get("key");
				String md5 = (String) map.get("value");
				HashMap m = new HashMap();
				m.put("name", name);
				m.put(opr, opr_add);
				Tools.print("will add " + name);
				diff.add(m);

			}
		}

		size1 = diff.size();
		Tools.print("diff size  = " + size1);

		// skip resources of the other screen size, except deletions
		ListIterator iter3 = diff.listIterator();
		// Removing through iter3 keeps the walk valid; removing through diff directly inside this
		// loop would throw ConcurrentModificationException.
		while (iter3.hasNext()) {
			HashMap map = (HashMap) iter3.next();
			String name = (String) map.get("name");
			String v1 = (String) map.get(opr);
			Tools.print("diff : name = " + name + ", opr = " + v1);
			if (!opr_delete.equals(v1)) {
				// MOBILE_SCREEN 0 drops "320/" files and 1 drops "480/" files; any other value
				// keeps both.
				if (name.contains("320/") && MainCanvas.MOBILE_SCREEN == 0) {
					iter3.remove();
				}
				if (name.contains("480/") && MainCanvas.MOBILE_SCREEN == 1) {
					iter3.remove();
				}
			}
		}

		size1 = diff.size();
		Tools.print("diff size2  = " + size1);
		// size1 is read after filtering, so the loop covers only the entries still in diff.
		if (size1 != 0) {
			for (int i = 0; i < size1; i++) {
				putUpdateString("共有" + size1 + "个文件需要更新,当前第" + i + "个", "");
				HashMap m = (HashMap) diff.elementAt(i);
				String name = (String) m.get("name");
				String m_opr = (String) m.get(opr);
				if (m_opr.equals(opr_delete)) {
					putUpdateString("共有" + size1 + "个文件需要更新,当前第" + i + "个",
							"正在删除文件:" + name);
					// A delete touches only the manifest list here; dealDiff removes the key from
					// vecClient and rewrites bac.txt.
					dealDiff(vecServer, vecClient, name, m_opr);
				} else if (m_opr.equals(opr_add)) {
					putUpdateString("共有" + size1 + "个文件需要更新,当前第" + i + "个",
							"正在添加文件:" + name);
					// Adds and updates both fetch the file from the server's back path plus the
					// key, then store it as String.valueOf(name.hashCode()), the same decimal name
					// that SaveTovec records as hashcode and copyToRom uses.
					byte[] bs = downLoadFile("http://203.0.113.10:801/back"
							+ name);
					FileOutputStream fos = MainActivity.DEFAULT_ACTIVITY
							.openFileOutput(String.valueOf(name.hashCode()),
									Context.MODE_PRIVATE);
					fos.write(bs);
					fos.close();
					dealDiff(vecServer, vecClient, name, m_opr);
				} else if (m_opr.equals(opr_update)) {
					putUpdateString("共有" + size1 + "个文件需要更新,当前第" + i + "个",
							"正在更新文件:" + name);
					byte[] bs = downLoadFile("http://203.0.113.10:801/back"
							+ name);
					FileOutputStream fos = MainActivity.DEFAULT_ACTIVITY
							.openFileOutput(String.valueOf(name.hashCode()),
									Context.MODE_PRIVATE);
					fos.write(bs);
					fos.close();
					dealDiff(vecServer, vecClient, name, m_opr);
				}

			}

			// md5.txt is written only after every file is applied, so a run that stops partway
			// leaves the old digest and the next doCheck compares again. By then bac.txt already
			// reflects the files finished so far.
			putUpdateString("更新完成!!!", "");

			FileOutputStream fos = MainActivity.DEFAULT_ACTIVITY
					.openFileOutput("md5.txt", Context.MODE_PRIVATE);
			fos.write(bs_md5);
			fos.close();
			bs_bac = null;
			Message m = MainActivity.getIns().getHandler().obtainMessage(MSG_UPDATE_FINISH);
			MainActivity.getIns().getHandler().sendMessage(m);

		} else {// here is the_same
			// With no differences left after filtering, only the server digest is saved and the
			// update ends.
			putUpdateString("检验完成,保存中...", "");
			FileOutputStream fos = MainActivity.DEFAULT_ACTIVITY
					.openFileOutput("md5.txt", Context.MODE_PRIVATE);
			fos.write(bs_md5);
			fos.close();
			Tools.print(" check succ2 !!");
			Message m = MainActivity.getIns().getHandler().obtainMessage(MSG_UPDATE_FINISH);
			MainActivity.getIns().getHandler().sendMessage(m);
		}

	}

	/**
	 * Mirrors one applied change in vecClient and rewrites bac.txt straight away. A delete removes
	 * every client entry with that key, and an add appends the server entry, taking the last match
	 * if the key repeats. An update does both.
	 */
	private void dealDiff(Vector vecServer, Vector vecClient, String name,
			String m_opr) throws IOException {

		if (m_opr.equals(opr_delete)) {
			Tools.print("dealDiff will del " + name);
			ListIterator iter = vecClient.listIterator();
			while (iter.hasNext()) {
				HashMap cmap = (HashMap) iter.next();
				if (cmap.get("key").equals(name))
					iter.remove();
			}
			saveVecToBac(vecClient);
		} else if (m_opr.equals(opr_add)) {
			HashMap m_src = null;
			ListIterator iter = vecServer.listIterator();
			while (iter.hasNext()) {
				HashMap smap = (HashMap) iter.next();
				if (smap.get("key").equals(name))
					m_src = smap;
			}
			vecClient.add(m_src);
			saveVecToBac(vecClient);
		} else if (m_opr.equals(opr_update)) {
			ListIterator iter = vecClient.listIterator();
			while (iter.hasNext()) {
				HashMap cmap = (HashMap) iter.next();
				if (cmap.get("key").equals(name))
					iter.remove();
			}

			HashMap m_src = null;
			ListIterator iter2 = vecServer.listIterator();
			while (iter2.hasNext()) {
				HashMap smap = (HashMap) iter2.next();
				if (smap.get("key").equals(name))
					m_src = smap;
			}
			vecClient.add(m_src);
			saveVecToBac(vecClient);
		}

	}

	/**
	 * 注意，这方法存在一个缺陷： 当vecClient的有I/O错误的时候，vecClient的实际状态和文件并不同步．
	 */
	private void saveVecToBac(Vector vecClient) throws IOException {
		// Rewrites bac.txt from the whole list as Properties, mapping key to hash value. The
		// hashcode field is not written, since SaveTovec recomputes it on reading.
		Properties p = new Properties();
		ListIterator iter = vecClient.listIterator();
		while (iter.hasNext()) {
			HashMap m = (HashMap) iter.next();
			String name = (String) m.get("key");
			String md5 = (String) m.get("value");
			p.put(name, md5);
		}
		FileOutputStream fos = MainActivity.DEFAULT_ACTIVITY.openFileOutput("bac.txt",
				Context.MODE_PRIVATE);
		p.store(fos, "keys and md5");
		fos.close();
	}

	/**
	 * Searches src for desc's key and returns its position, or -1 if absent. When the key is found
	 * with a different hash value, it also appends an update entry to diff, which is how check
	 * learns about changed files.
	 */
	public int checkWithServer(HashMap desc, Vector src) {
		String name = (String) desc.get("key");
		String md5 = (String) desc.get("value");
		int nextIndex;
		ListIterator iter = src.listIterator();
		while (iter.hasNext()) {
			nextIndex = iter.nextIndex();
			HashMap map1 = (HashMap) iter.next();
			String v1 = (String) map1.get("key");

			if (name.equals(v1)) {// 有相同值
				String v2 = (String) map1.get("value");

				if (!md5.equals(v2)) {

					HashMap m = new HashMap();
					m.put("name", name);
					m.put(opr, opr_update);
					Tools.print("will update " + name);
					diff.add(m);
				}

				return nextIndex;
			}

		}

		return -1;
	}

	/**
	 * Searches src for desc's key and returns its position, or -1 if absent. It changes nothing,
	 * and the result of the hash comparison is not returned.
	 */
	public int checkWithClient(HashMap desc, Vector src) {
		String name = (String) desc.get("key");
		String md5 = (String) desc.get("value");
		int nextIndex;
		boolean sameValue = false;
		ListIterator iter = src.listIterator();
		while (iter.hasNext()) {
			nextIndex = iter.nextIndex(); // next iter index
			HashMap map1 = (HashMap) iter.next();
			String v1 = (String) map1.get("key");
			if (name.equals(v1)) {// 有相同值
				String v2 = (String) map1.get("value");
				if (md5.equals(v2))
					sameValue = true;
				return nextIndex;
			}
		}

		return -1;
	}

	/**
	 * Turns each property into a HashMap with "key", "value" and "hashcode", where hashcode is the
	 * key's String.hashCode as decimal text. The list follows the Properties key-set order, which
	 * is hash order rather than the order of lines in the file.
	 */
	public Vector SaveTovec(Properties pro) {
		Vector serverKeys = new Vector();
		Set set = pro.keySet();
		Iterator it = set.iterator();
		int i = 0;
		while (it.hasNext()) {
			String key = (String) it.next();
			String v = (String) pro.get(key);

			HashMap map = new HashMap();
			map.put("key", key);
			map.put("value", v);
			map.put("hashcode", key.hashCode() + "");

			serverKeys.add(map);

			i++;
		}
		return serverKeys;
	}

	/**
	 * Reads the whole response body into memory one byte at a time and returns it; read returns -1
	 * only at the end of the stream, which ends the loop. It is used for the small manifest,
	 * digest and resource files, while the APK is streamed to disk instead.
	 */
	private byte[] downLoadFile(String strurl) throws IOException {
		Tools.print("start down " + strurl);
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		URL urlName = new URL(strurl);
		HttpURLConnection conn = (HttpURLConnection) urlName.openConnection();
		conn.connect();
		DataInputStream din = new DataInputStream(conn.getInputStream());
		while (true) {
			int len = din.read();
			if (len <= -1) {
				break;
			}
			bout.write(len);
		}
		Tools.print("finish down " + strurl);
		byte[] bs = bout.toByteArray();
		if (bout != null) {
			bout.close();
		}
		if (conn != null) {
			conn.disconnect();
		}
		return bs;
	}

	// *** download file ***

	static String uri = "";
	/**
	 * Length taken from getFileInfo's Content-Length, or -1 after a non-200 answer; both download
	 * workers read it.
	 */
	int fileSize;
	/**
	 * Static 1 KB read buffer shared by the workers of startDownApk and createThread.
	 */
	static byte buffer[] = new byte[1024];
	/**
	 * createThread builds it once, and it is reset to null after an error, an install or a failed
	 * length lookup; down_file checks isAlive so that a second download is not started.
	 */
	Thread downloadThread;
	/**
	 * Target file of the APK download, set by startDownApk and read by prepare, both workers and
	 * the install cases.
	 */
	static String path = "";

	/**
	 * Values stored in diff entries under the key held in opr ("opr"); check and dealDiff compare
	 * them with equals.
	 */
	public static String opr_update = "update";
	public static String opr_add = "add";
	public static String opr_delete = "delete";
	public static String opr_same = "same";
	public static String opr = "opr";

	/**
	 * Records the url and clears any old file at path through prepare; no download starts.
	 */
	public void down_file2(String url) {
		uri = url;
		if (!prepare()) {

		}
	}

	/**
	 * Notification-based download. If a worker is still running, it only repeats the notice
	 * dialog. Otherwise, with storage ready, it shows the notice, posts an initial progress
	 * message with c2 of -1 (length unknown), and starts a worker from createThread. The file goes
	 * to whatever path was last set.
	 */
	public void down_file(String url) {
		uri = url;
		if (downloadThread != null && downloadThread.isAlive()) {
			if (downloadThread.isAlive()) {
				Message m = MainActivity.getIns().getHandler().obtainMessage(MSG_DIALOG);
				Bundle b = new Bundle();
				m.setData(b);
				String text = "正在下载最新版的<魔与道OL>客户端,您可以继续游戏(下载会在后台进行),也可以打开通知栏查看下载进度,完成后会提示您安装";
				b.putString("text", text);
				MainActivity.getIns().getHandler().sendMessage(m);
			}
		} else {
			if (prepare()) {
				startNotification();
				Message m = MainActivity.getIns().getHandler().obtainMessage(MSG_DIALOG);
				Bundle b = new Bundle();
				m.setData(b);
				String text = "即将下载最新版的<魔与道OL>客户端,您可以继续游戏(下载会在后台进行),也可以打开通知栏查看下载进度,完成后会提示您安装";
				b.putString("text", text);
				MainActivity.getIns().getHandler().sendMessage(m);

				m = MainActivity.getIns().getHandler().obtainMessage(MSG_ADD_PROGRESSBAR);
				Bundle b1 = new Bundle();
				b1.putInt("count", 0);
				b1.putInt("type", 0);
				b1.putInt("c1", 0);
				b1.putInt("c2", -1);
				m.setData(b1);
				MainActivity.getIns().getHandler().sendMessage(m);
				Tools.print("activity start down " + uri);
				createThread();
				downloadThread.start();
			}
		}
	}

	/**
	 * Posts a status line, then sends a HEAD request for uri. On 200, fileSize takes the
	 * Content-Length value and is left unchanged if that header is absent; a second HEAD then asks
	 * for bytes=0-(fileSize-1), for example bytes=0-4999 for 5000, and its status is only logged.
	 * Any other status sets fileSize to -1.
	 */
	public void getFileInfo() throws ClientProtocolException, IOException {
		Message m = MainActivity.getIns().getHandler().obtainMessage(MSG_VER_FAIL);
		Bundle b = new Bundle();
		b.putString("tip", "获取文件长度中...");
		m.setData(b);
		MainActivity.getIns().getHandler().sendMessage(m);
		HttpClient httpClient = new DefaultHttpClient();
		HttpHead httpHead = new HttpHead(uri);
		HttpResponse response = httpClient.execute(httpHead);
		if (response.getStatusLine().getStatusCode() == 200) {
			Header[] headers = response.getHeaders("Content-Length");
			Header[] h_all = response.getAllHeaders();
			for (Header h : h_all) {
				Tools.print(h.getName() + "----->" + h.getValue());
			}
			if (headers.length > 0) {
				fileSize = Integer.parseInt(headers[0].getValue());
			}
			httpHead.addHeader("Range", "bytes=" + 0 + "-" + (fileSize - 1));
			response = httpClient.execute(httpHead);
			int code = response.getStatusLine().getStatusCode();
			Tools.print("isRange response code ===>"
					+ response.getStatusLine().getStatusCode());
			httpHead.abort();

		} else {
			fileSize = -1;
			Tools.print("the File size is -1 , the Download exit ....");
		}
	}

	/**
	 * Builds the worker for down_file without starting it, and only when none exists. It uses the
	 * same read loop and completion rule as startDownApk, but posts progress as
	 * MSG_ADD_PROGRESSBAR with a percentage and ends with MSG_START_INSTALL or MSG_ERROR.
	 */
	public void createThread() {
		if (downloadThread == null) {
			downloadThread = new Thread() {
				@Override
				public void run() {
					Message m;
					Bundle b;
					try {
						int sum = 0;
						getFileInfo();
						if (fileSize == -1) {
							// Clearing downloadThread after a failed length lookup lets the next
							// down_file build a new worker.
							downloadThread = null;
							return;
						}

						m = MainActivity.getIns().getHandler().obtainMessage(MSG_ADD_PROGRESSBAR);
						b = new Bundle();
						b.putInt("count", 0);
						b.putInt("type", 0);
						b.putInt("c1", 0);
						b.putInt("c2", fileSize);
						m.setData(b);
						MainActivity.getIns().getHandler().sendMessage(m);

						File file = new File(path);
						FileOutputStream fos = new FileOutputStream(file);
						int total_size = fileSize;
						Tools.print("file size = " + total_size);
						HttpURLConnection con = (HttpURLConnection) new URL(
								uri).openConnection();
						InputStream is = con.getInputStream();
						BufferedInputStream bis = new BufferedInputStream(is);
						int alsoNeedDownloadSize = fileSize;
						boolean isFinish = false;
						long time = System.currentTimeMillis();
						while (alsoNeedDownloadSize >= 0) {
							int readSize = bis.read(buffer);
							if (readSize >= 0) {
								fos.write(buffer, 0, readSize);
								alsoNeedDownloadSize -= readSize;
							}
							if (readSize <= 0) {
								Tools.print("start check !!!");
								if (alsoNeedDownloadSize == 0) {
									Tools.print("isFinish = true");
									isFinish = true;
								} else {
									Tools.print("isFinish = false");
									isFinish = false;
								}
								break;
							}

							if (System.currentTimeMillis() - time > 1000) {
								// Percentage done, rounded down: with 500000 of 2000000 bytes
								// read, 500000*100/2000000 gives 25.
								int count = (fileSize - alsoNeedDownloadSize)
										* 100 / fileSize;
								time = System.currentTimeMillis();
								m = MainActivity.getIns().getHandler()
										.obtainMessage(MSG_ADD_PROGRESSBAR);
								b = new Bundle();
								b.putInt("count", count);
								b.putInt("type", 0);
								b.putInt("c1", fileSize - alsoNeedDownloadSize);
								b.putInt("c2", fileSize);
								m.setData(b);
								MainActivity.getIns().getHandler()
										.sendMessage(m);

								Tools.print("sum = " + sum + ", count = "
										+ count);
							}
						}
						if (isFinish) {
							m = MainActivity.getIns().getHandler().obtainMessage(MSG_START_INSTALL);
							MainActivity.getIns().getHandler().sendMessage(m);
						} else {
							m = MainActivity.getIns().getHandler().obtainMessage(MSG_ERROR);
							b = new Bundle();
							b.putInt("type", 2);
							b.putString("text", "下载出错,请手动更新");
							m.setData(b);
							MainActivity.getIns().getHandler().sendMessage(m);
						}
						con.disconnect();
						fos.close();
						bis.close();
					} catch (Exception e) {
						e.printStackTrace();
						m = MainActivity.getIns().getHandler().obtainMessage(MSG_ERROR);
						b = new Bundle();
						b.putInt("type", 2);
						b.putString("text", "下载出错,请手动更新");
						m.setData(b);
						MainActivity.getIns().getHandler().sendMessage(m);
					}
					Tools.print("------down finished !!!");

				}
			};
		}
	}

	/**
	 * Returns false and shows a toast when external storage is not mounted. Otherwise it deletes
	 * any existing file (not a directory) at path, so the download starts from an empty file, and
	 * returns true.
	 */
	private boolean prepare() {
		boolean ret = true;
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Message m = MainActivity.getIns().getHandler().obtainMessage(MSG_TOAST);
			Bundle b = new Bundle();
			b.putString(KEY_TOAST, "sd卡不存在, 不能下载!");
			m.setData(b);
			MainActivity.getIns().getHandler().sendMessage(m);
			ret = false;
		} else {
			File f = new File(path);
			if (f.exists() && !f.isDirectory()) {
				f.delete();
			}

		}
		return ret;
	}

	public static void shenZhouFuBuyGoods(String linkId) {
	}

	public static void qbBuyGoods(MainCanvas m_parent, String linkId, int count) {
	}

	/**
	 * 返回小号字体大小
	 */
	@Override
	public float getFontSizeSmall() {
		// MOBILE_SCREEN 0 gives 22, 1 gives 14, and any other value gives 23.
		return MainCanvas.MOBILE_SCREEN == 0 ? 22 : MainCanvas.MOBILE_SCREEN == 1 ? 14
				: 23;
	}
	
	public static void gbPay(int value) {
	}


	public void doAterCreate() {
		// With Tools.DEBUG set, the version check is skipped and the title is shown straight away.
		if (Tools.DEBUG) {
			m_gc.goTitle();
		}else {
			m_gc.goCheckVersion();
		}
	}

	/**
	 * Called from the MSG_PLAYSOUND_LOOP_START case: releases the old background player, then
	 * creates, loops and starts a new one for the track. bgIdx must be an INDEX_BGMUSIC_ value.
	 */
	private void playSoundLoop(int bgIdx) {

		if(mpBackGround != null)
		{
			mpBackGround.release();
		}
		Tools.print("midlet playSoundLoop , soundIndexsBackGround[bgIdx] = " + soundIndexsBackGround[bgIdx]);
		mpBackGround = MediaPlayer.create(getActivity(), soundIndexsBackGround[bgIdx]);
		mpBackGround.setLooping(true);
		mpBackGround.start();

	}

	/**
	 * Each call releases the previous effect player first, so only one effect plays at a time.
	 */
	private void playSound(int effectIdx) {

		if(mpSoundEffect!=null)
        {
        	mpSoundEffect.release();
        }
		mpSoundEffect = MediaPlayer.create(getActivity(), soundIndexsEffect[effectIdx]);
		mpSoundEffect.setLooping(false);
		mpSoundEffect.start();

	}

	/**
	 * True from pauseApp until the next startApp.
	 */
	static boolean isInBack;
	/**
	 * Last background track requested, kept even while sound is off or the app is paused so that
	 * startApp can resume it; -1 until the first request.
	 */
	public static int lastSound = -1;

	/**
	 * Static entry point for any thread: records the track, and posts MSG_PLAYSOUND_LOOP_START
	 * only when sound is on and the app is in front.
	 */
	public static void playBackGroundMusic(int index) {
		lastSound = index;

		if (MainCanvas.m_bSoundOn && !isInBack) {
			Message m = MainActivity.getIns().getHandler().obtainMessage(MainMidlet.MSG_PLAYSOUND_LOOP_START);
			Bundle b = new Bundle();
			b.putInt("soundIndex", index);
			m.setData(b);
			MainActivity.getIns().getHandler().sendMessage(m);
		}
	}

	/**
	 * Plays only when sound is on; the paused state is not checked here.
	 */
	public static void playSoundEffect(int index) {
		if (MainCanvas.m_bSoundOn) {
			Message m = MainActivity.getIns().getHandler().obtainMessage(MainMidlet.MSG_PLAYSOUND_START);
			Bundle b = new Bundle();
			b.putInt("soundIndex", index);
			m.setData(b);
			MainActivity.getIns().getHandler().sendMessage(m);
		}
	}

	/**
	 * Posted every time; the handler case stops playback only when sound is on, but releases the
	 * player either way.
	 */
	public static void stopMusic() {
		Message m = MainActivity.getIns().getHandler().obtainMessage(MainMidlet.MSG_PLAYSOUND_STOP);
		MainActivity.getIns().getHandler().sendMessage(m);

	}

	public void goNDCenter() {
		
	}

	public static void ndPay(int value) {
	}
	
	public void goNDLogin() {
	}

	public void goNDServerList() {

	}
	
	public void goJoy7Login() {
	}
	
	public void goJoy7ServerList() {
	}
	
	public static void joy7Pay(int value) {
	}

	public void goGGGLogin() {
	}

	public void goGGGServerList() {
	}

	public void goGGGSwitch() {
	}

	public void goJoy7GameCenter() {
	}

	public void goJoy7Switch() {
	}

	public void goJoy7Forum() {
	}

	public void goUCLogin() {

	}

	public void goUCServerList() {

	}

	public void goUCUserCenter() {
	}

	public static void ucPay(int value) {
	}

	public void dealMissonOrder(int id) {
	}

	public void goJoy7UserAccount() {
	}

	public static void brPay() {

	}

	public static void hcPay(int v) {
		
	}

	public static void ayxPay(int moneyType, int amount, boolean sms) {
	}

	/**
	 * Packs the account details into a MSG_SAVE_USER message so that the preference write happens
	 * in callback; soundOn and acc_type travel as int.
	 */
	public void saveUser(String m_name, String m_pass, String svName,
			byte soundOn, byte acc_type) {
		Message m = MainActivity.getIns().getHandler().obtainMessage(MainMidlet.MSG_SAVE_USER);
		Bundle ed = new Bundle();
		ed.putString(KEY_USER, m_name);
		ed.putString(KEY_PASS, m_pass);
		ed.putString(KEY_SVNAME, svName);
		ed.putInt(KEY_SOUND, soundOn);
		ed.putInt(KEY_ACCTYPE, acc_type);
		m.setData(ed);
		MainActivity.getIns().getHandler().sendMessage(m);
		Tools.print("main saveuser m_name = " + m_name);

	}

	/**
	 * Commits all five values in one edit to the "MD" preferences; the getSaved methods read them
	 * back with defaults of "" or 0.
	 */
	private void saveUser(Message msg) {
		Tools.print("main saveuser in msg");
		Bundle d = msg.getData();
		SharedPreferences save = MainActivity.DEFAULT_ACTIVITY
				.getSharedPreferences("MD", Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = save.edit();
		ed.putString(KEY_USER, d.getString(KEY_USER));
		ed.putString(KEY_PASS, d.getString(KEY_PASS));
		ed.putString(KEY_SVNAME, d.getString(KEY_SVNAME));
		ed.putInt(KEY_SOUND, d.getInt(KEY_SOUND));
		ed.putInt(KEY_ACCTYPE, d.getInt(KEY_ACCTYPE));
		ed.commit();
	}

	/**
	 * 读取保存的用户名字
	 */
	public String getSavedUserName() {
		return MainActivity.DEFAULT_ACTIVITY.getSharedPreferences("MD",
				Context.MODE_PRIVATE).getString(KEY_USER, "");
	}

	/**
	 * 读取保存的用户密码
	 */
	public String getSavedUserPass() {
		return MainActivity.DEFAULT_ACTIVITY.getSharedPreferences("MD",
				Context.MODE_PRIVATE).getString(KEY_PASS, "");
	}

	public String getSavedSvName() {
		return MainActivity.DEFAULT_ACTIVITY.getSharedPreferences("MD",
				Context.MODE_PRIVATE).getString(KEY_SVNAME, "");
	}

	public byte getSavedSoundOn() {
		// Stored as int and cast back to byte, so values from -128 to 127 come back unchanged.
		return (byte) MainActivity.DEFAULT_ACTIVITY.getSharedPreferences("MD",
				Context.MODE_PRIVATE).getInt(KEY_SOUND, 0);
	}

	public  byte getSavedAccType() {
		return (byte) MainActivity.DEFAULT_ACTIVITY.getSharedPreferences("MD",
				Context.MODE_PRIVATE).getInt(KEY_ACCTYPE, 0);
	}

	/**
	 * Static helper: the toast itself is made in the MSG_TOAST case on the handler's thread.
	 */
	public static void setToast(String string) {
		Message m = MainActivity.getIns().getHandler().obtainMessage(MainMidlet.MSG_TOAST);
		Bundle b = new Bundle();
		b.putString(KEY_TOAST, string);
		m.setData(b);
		MainActivity.getIns().getHandler().sendMessage(m);
	}

	/**
	 * 返回运营商 返回 0 移动 返回 1 联通 返回2 电信 返回-1 非以上三种
	 */
	public static int getMobileOperateIndex() {
		// The subscriber ID begins with the mobile country and network codes, which the prefix
		// tests read. A null or empty ID gives -1, and for example an ID starting "46001" returns
		// 1.
		TelephonyManager manager = (TelephonyManager) getActivity().getSystemService(
				Context.TELEPHONY_SERVICE);
		String msid = manager.getSubscriberId();
		Tools.print("msid = " + msid);
		if (msid == null || msid.length() == 0) {
			return -1;
		}

		if (msid.startsWith("46000") || msid.startsWith("46002")) {
			// 中国移动
			return 0;
		}

		if (msid.startsWith("46001")) {
			// 中国联通
			return 1;
		}

		if (msid.startsWith("46003")) {
			// 中国电信
			return 2;
		}

		return -1;
	}

	public void showInstallConfirmDialog(final Context context, final String cachePath) {
        AlertDialog.Builder tDialog = new AlertDialog.Builder(context);
        tDialog.setTitle(context.getResources().getString(R.string.confirm_install_hint));
        StringBuilder tMessage = new StringBuilder();
        tMessage.append(context.getResources().getString(R.string.confirm_install));
        tDialog.setMessage(tMessage.toString());
        tDialog.setPositiveButton(R.string.Ensure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.parse("file://" + cachePath), "application/vnd.android.package-archive");
                context.startActivity(intent);
            }
        });
        tDialog.setNegativeButton(context.getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
            }
        });
        tDialog.show();
    }

	public static void aliPay(int cursel){
	}
	/**
	 * Posts the close request, so the dialog is dismissed on the handler's thread.
	 */
	public static void closeProgress(){
		Message m = MainActivity.getIns().getHandler().obtainMessage(MainMidlet.MSG_ALIPAY_CLOSEPROGRESS);
		MainActivity.getIns().getHandler().sendMessage(m);
	}
	/**
	 * Posts the title, the message and the indeterminate flag for the MSG_ALIPAY_SHOWPROGRESS
	 * case, which builds or reuses mProgress from getActivity().
	 */
	public static void showProgress(final Context context,String title,String message,boolean indeterminate){
		  Message m = MainActivity.getIns().getHandler().obtainMessage(MSG_ALIPAY_SHOWPROGRESS);
			Bundle b = new Bundle();
			b.putString("title", title);
			b.putString("message", message);
			b.putBoolean("indeterminate", indeterminate);
			m.setData(b);
			MainActivity.getIns().getHandler().sendMessage(m);
	}

	public static void skynetPay(String time){
		
	}
	public void goSkynetCenter(){
		
	}
	public void goSkynetLogin(){
		
	}
	public void goSkynetSeverList(){
		
	}
	
	public static void goToW553Login(){
	}
	
	public static void w553Pay(int id){
	}

	public void goToPPTVSwitch() {
		
	}

	public static void goToPPTVLogin() {
		
	}

	public static void goToPPTVPay(int id, int select) {
		
	}

	public void googlePlayPay(int select) {
		
		
	}
	
	public void goInappLogin(){
		
	}
	
	public void goInappServerList(){
		
	}
	
	/**
	 * inapp支付
	 */
	public static void inappPay(int select){
		
	}
	
	public  static void setMainActivity(Activity sc){
		// Stored in a static field that getMainActivity returns.
		main_activity=sc;
	}
	public static Activity getMainActivity() {
		return MainMidlet.main_activity;
	}
	
	public boolean getSavedFeedback() {
		// Defaults to false until setSavedFeedback has been handled.
		return MainActivity.DEFAULT_ACTIVITY.getSharedPreferences("MD", Context.MODE_PRIVATE).getBoolean(KEY_MUMAYI, false);
	}

	public void setSavedFeedback(boolean b) {
		// Goes through the MSG_MUMAYI case, so the flag is written on the handler's thread.
		Message m = MainActivity.getIns().getHandler().obtainMessage(MainMidlet.MSG_MUMAYI);
		Bundle ed = new Bundle();
		ed.putBoolean(KEY_MUMAYI, b);
		m.setData(ed);
		MainActivity.getIns().getHandler().sendMessage(m);
	}
	
	public static void mumayiPay(int select){
		
	}


	public void goto360Switch(){
		
	}

	public void goto360Login(){

	}

	public static void uuCunPay(int MoneyType, int UserId, int curServerId){

	}
	public void goto360Login(byte logintype, byte mAccType){

	}

	public static void goto360Pay(String trade_im, int AccId){

	}
	
	public void goMopoLogin() {

	}

	public static void goMopoPay(int payValue, int userId) {

	}
	public static void gfanPay(int selValue, int accId,
			int curServerId){

	}
	public static void sohuPay(int selValue, int accId,
			int curServerId){

	}
	//YEEPAY
	public static void goyeePay(int v){
		// Posts the amount under KEY_YEEPAY_VALUE for startYeepay.
		Message m = MainActivity.getIns().getHandler().obtainMessage(MSG_YEEPAY);
		Bundle ed = new Bundle();
		ed.putInt(KEY_YEEPAY_VALUE, v);
		m.setData(ed);
		MainActivity.getIns().getHandler().sendMessage(m);
	}
	private void startYeepay(int v){
		// Builds the payment page address and opens it through the canvas. order_id joins a fixed
		// prefix, the current server id, the character id, AD_CODE and the current time in
		// milliseconds with dashes. amount is v*100, so v = 10 sends amount=1000.
		StringBuffer url=new StringBuffer("http://wap.pay.example/pay/ybyjzf/pay.php?");
        url.append("order_id=").append("ypyj-"+m_gc.getCurServerId()+"-"+GameEngine.getChar().id+"-"+MainCanvas.AD_CODE+"-"+System.currentTimeMillis()).append("&");
        url.append("amount=").append(""+v*100);
        Tools.print("---- goto url " + url.toString());
        m_gc.go(url.toString());
	}
	private String urlEncode(String str) {
		// The one-argument URLEncoder.encode encodes with the platform's default charset.
		String encode = URLEncoder.encode(str);
		return encode	;
	}

	public void goMember() {

	}

	public void goYYWanLogin(String WDJ_QIHOO) {

	}

	public static void goYYWanPay(int v, int AccId) {

	}

	public static String getAllAppName() {
		MainActivity.getIns();
		return MainActivity.getAllAppName();
	}

	public void goUcExit() {
		
	}

	public static void joy7Pay(int selValue, int ServerId) {
	}

	public static void uuCunPay(int selValue, int curServerId) {
		
	}

	public static void goAYXPaySms(String cardtype, int cardvalue) {
		  
	}
	public static void goAYXPay(String cardtype, int cardvalue) {

	}
	public static void onUUcunRegist(String userName) {
		
	}
	
	public static void onUUcunLogin(int curServerId) {
		
	}

	public static void goNdExit() {
		
	}

	public static void sendUCgameData(int AccId, String svName, short vipLevel,
			int curServerId, String MAc) {
		
	}

	public static void goUUcunLogin() {
		
	}

	public static void goWDJPay(int selValue, int ServerId){
		
	}
	public void goWDJLogOut(){
		
	}
	public void gotoWDJLogin(String WDJ_QIHOO){
		
	}

	public static void goDangleLogin() {
		// Posts MSG_DANGLE_LOGIN so that doDangleLogin opens the login dialog on the handler's
		// thread.
		Message m = MainActivity.getIns().getHandler().obtainMessage(MSG_DANGLE_LOGIN);
		MainActivity.getIns().getHandler().sendMessage(m);
		
	}
	
	public static void goDanglePressLogin(){
		// Posts MSG_DANGLE_DO_LOGIN, whose case calls the canvas's doPressLogin.
		Message m = MainActivity.getIns().getHandler().obtainMessage(MSG_DANGLE_DO_LOGIN);
		MainActivity.getIns().getHandler().sendMessage(m);
		
	}
	private void doDanglePressLogin() {
		m_gc.doPressLogin();
	}

	public static void goDanglePay(int v, int AccId, String svName) {
		// Posts the amount, account id and server name for the MSG_DANGLE_PAY case.
		Message m = MainActivity.getIns().getHandler().obtainMessage(MSG_DANGLE_PAY);
		Bundle ed = new Bundle();
		ed.putInt("value", v);
		ed.putInt("id", AccId);
		ed.putString("name", svName);
		m.setData(ed);
		MainActivity.getIns().getHandler().sendMessage(m);
	}
	
	private void doDanglePay(int value, int id, String name) {
		// Opens the payment dialog through MainActivity.dorrevik with value as a float amount. The
		// order id joins server id, account id, AD_CODE and the current milliseconds with dashes;
		// for example, server 3 and account 42 give "3-42-", then AD_CODE, then the time. Status
		// 2000 shows a success toast, 2001 an alert with the returned text, and other statuses are
		// ignored.
		float money = 0;
		money = value*1.0f;
		String productName = "通宝";
		String body = "一元可以获得100通宝";
		String orderId = new StringBuilder(String.valueOf(m_gc.getCurServerId())).append("-").append(id).append("-").append(MainCanvas.AD_CODE).append("-").append(System.currentTimeMillis()).toString();
		String sname = m_gc.m_sv_name;
		MainActivity.dorrevik.openPaymentDialog(MainActivity.getIns(), money, productName, body, orderId, sname, name, new CallbackListener<String>() {
			@Override
			public void callback(int status, String data) {
				if (status == 2000) {
					Toast.makeText(MainActivity.getIns(), "支付成功!", 3000).show();
				} else if (status == 2001) {
				    Util.alert(MainActivity.getIns(), "onError:" + data);
				}
			}
		});
	}

	public static void goDangleLogout() {
		Message m = MainActivity.getIns().getHandler().obtainMessage(MSG_DANGLE_LOGOUT);
		MainActivity.getIns().getHandler().sendMessage(m);
	}
	
	public void doDangleLogout() {
		// Clears the stored uid and token and leaves the game through m_gc.Exit. It then posts
		// MSG_DANGLE_LOGIN, so the login dialog opens after this message has been handled.
		MainCanvas.dangleUid = "";
		MainCanvas.dangleToken = "";
		m_gc.Exit();
		goDangleLogin();
	}

	public static void goBaiduPay(int value, int id) {
		
		
	}

	public void goBaiduLogin() {
		
	}
	
	public void doDangleLogin() {
		// Acts only when MainActivity.dorrevik is set. Status 2000 with data stores the uid and
		// token in MainCanvas and continues with doPressLogin. Statuses 2001 and 2002 show the
		// returned message, the first with an "onError:" prefix; other statuses, or null data, do
		// nothing.
		if(MainActivity.dorrevik != null){
			MainActivity.dorrevik.openLoginDialog(MainActivity.getIns(), new CallbackListener<LoginInfo>() {
				@Override
				public void callback(int status, LoginInfo data) {
					if (2000 == status && null != data) {
						MainCanvas.dangleUid = data.getUmid();
						String userName = data.getUserName();
						String nickName = data.getNickName();
						MainCanvas.dangleToken = data.getToken();
						m_gc.doPressLogin();
					} else if (2001 == status && null != data) {
					    Util.alert(MainActivity.getIns(), "onError:" + data.getMsg());
					} else if (2002 == status && null != data) {
                        Util.alert(MainActivity.getIns(), data.getMsg());
                    }
				}
			});
		}
	}

	public static void setQihooUid(String uid) {

	}

	public void go360Exit() {
		
	}

	public void goPPTVExit() {
		
	}

	public void goShuoWanLogin() {
		
	}

	public void goShuoWanExit(){
		
	}

	public static void goyeePay_Weixin(int v) {
		
	}

	public static void goDanglePay(int v, int userId) {
		
	}
	public static void goShuoWanPay(int v, int accId, int curServerId) {
	}

	public void goGfanLogin() {
	}

	public static void goGfanPay(int value, int userId, int serverId) {
	}

}
