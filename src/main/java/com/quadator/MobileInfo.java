/*
 * Looks up the telephony and Wi-Fi system services through the stored context each time a value is
 * asked for. A null value and any exception thrown on the way end in the same empty-string result,
 * so callers never see null.
 */
package com.quadator;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * 手机信息：设备号(IMEI)与MAC地址，设备不给时为""
 */
public class MobileInfo {
	private Context m_context;

	public MobileInfo(Context context) {
		m_context = context;
	}

	public String getIMEI() {
		try {
			TelephonyManager tm = (TelephonyManager) m_context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	public String getMacAddress() {
		try {
			// The Wi-Fi service is fetched through the application context, not the context passed
			// to the constructor.
			WifiManager wm = (WifiManager) m_context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			String mac = wm.getConnectionInfo().getMacAddress();
			return mac == null ? "" : mac;
		} catch (Exception e) {
			return "";
		}
	}
}
