// Stands in for the Dangle (当乐) sign-in and payment SDK: a plain login dialog, the floating bear, payment that answers unpaid.
package com.dorrevik;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Toast;

import com.dorrevik.data.SdkUrls;
import com.dorrevik.widget.FloatingBearButton;
import com.dorrevik.widget.LoginSuccessView;

import java.math.BigInteger;
import java.security.MessageDigest;

public class Dorrevik {
	private static Dorrevik instance;
	/** 本替代品不收款：只有测试自己置为 true 时才回答已支付 */
	static boolean paid;
	private boolean showIcon;
	private int initLocation = 5;
	private LogoutListener logoutListener;
	private LoginInfo login;
	private FloatingBearButton bear;
	private boolean attached;

	public static Dorrevik getInstance(Context context, String merchantId, String appId, String serverSeqNum, String appKey, final InitListener listener) {
		if (instance == null) instance = new Dorrevik();
		SdkUrls.init(context);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onInitComplete();
			}
		});
		return instance;
	}

	public static Dorrevik getInstance() { return instance; }

	public void showDorrevikIconAfterLogined(boolean show) { showIcon = show; }
	public void setInitLocation(int location) { initLocation = location; }
	public int getInitLocation() { return initLocation; }
	public void setLogoutListener(LogoutListener listener) { logoutListener = listener; }
	/** 当前登录的账号，未登录为 null */
	public LoginInfo getLoginInfo() { return login; }
	/** 没有消息服务，新消息数总是 0 */
	public int getNewMsgNum() { return 0; }

	public void openLoginDialog(final Activity activity, final CallbackListener<LoginInfo> callback) {
		final EditText name = new EditText(activity);
		name.setSingleLine();
		name.setHint("当乐账号");
		new AlertDialog.Builder(activity).setTitle("当乐账号登录").setView(name).setCancelable(false)
				.setPositiveButton("登录", (d, w) -> login(activity, name.getText().toString().trim(), callback)).show();
	}

	private void login(Activity activity, String name, CallbackListener<LoginInfo> callback) {
		if (name.length() == 0) {
			callback.callback(2001, new LoginInfo(null, null, null, null, "请输入账号"));
			return;
		}
		String umid = String.valueOf(name.hashCode() & 0x7fffffff);
		login = new LoginInfo(umid, name, name, md5(umid + ":" + name), "登录成功");
		Toast toast = new Toast(activity);
		toast.setView(new LoginSuccessView(activity, name));
		toast.show();
		if (showIcon && bear == null) {
			bear = new FloatingBearButton(activity, this);
			resume(activity);
		}
		callback.callback(2000, login);
	}

	static String md5(String s) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public void openPaymentDialog(Activity activity, float money, String productName, String body, final String transNo,
			String serverName, String playerName, final CallbackListener<String> callback) {
		new AlertDialog.Builder(activity).setTitle("当乐支付").setMessage(productName + " " + money + "元\n" + body).setCancelable(false)
				.setPositiveButton("支付", (d, w) -> callback.callback(paid ? 2000 : 2001, paid ? transNo : "未支付")).show();
	}

	public void logout(Context context) {
		if (login == null) {
			if (logoutListener != null) logoutListener.onLogoutError("未登录");
			return;
		}
		login = null;
		pause();
		bear = null;
		if (logoutListener != null) logoutListener.onLogoutSuccess();
	}

	public void resume(Activity activity) {
		if (bear != null && !attached) {
			bear.setActivity(activity);
			bear.attach();
			bear.showNormalImage(true);
			attached = true;
		}
	}

	public void pause() {
		if (bear != null && attached) bear.detach();
		attached = false;
	}

	public void destroy() {
		pause();
		bear = null;
		instance = null;
	}
}
