package com.galrero.mhdcx.prefs;

import android.content.Context;

import com.galrero.mhdcx.app.MyApp;

/**
 * 
 * 应用偏好设置
 * 
 */
public final class AppPrefs {

	/**
	 * 读取 mhdcx 偏好中保存的字符串
	 * 
	 * @return 保存的值, 默认空字符串
	 */
	public static String getPref(String key) {
        // A missing key reads as an empty string.
        return MyApp.appContext.getSharedPreferences("mhdcx", Context.MODE_PRIVATE).getString(key, "");
	}

}
