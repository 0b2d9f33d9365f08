/*
 * Sets up process-wide services when the app starts: the crash handler, logcat capture, file
 * logging under a storage root and the update helper. It also chooses the debug-logging level from
 * a saved preference. Static fields hold settings other classes read, and a name-keyed registry
 * lets registered activities be finished together. The version helpers use the static context set
 * in onCreate.
 */
package com.teldefen.diandao;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.teldefen.diandao.utils.CrashHandler;
import com.teldefen.diandao.utils.FileLog;
import com.teldefen.diandao.utils.FileUtils;
import com.teldefen.diandao.utils.LogUtils;
import com.teldefen.diandao.utils.LogcatHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import update.UpdateAppUtils;

public class MyApplication extends Application {

	/**
	 * Assigned in onCreate. The version helpers need it, so they work only after that.
	 */
	public static Context context;
	public static String  logType = "0";

	//活体选项
	public static List<LivenessTypeEnum> livenessList = new ArrayList<>();
	public static boolean isLivenessRandom = true;
	public static boolean isOpenSound = false;
	public static boolean isActionLive = true;
	public static int qualityLevel = 1;
	/**
	 * Keyed by activity name, so registering a second activity under the same name replaces the
	 * first.
	 */
	private static Map<String, Activity> destroyMap = new HashMap<>();
	public static boolean g_bIsNeedChangeFaceUI = false;


	public String logPath;


	@Override
	public void onCreate() {
		super.onCreate();
		Log.e("MyApplication   ======", "MyApplication begin");
		CrashHandler crashHandler = CrashHandler.getInstance();
		// 注册crashHandler
		crashHandler.init(getApplicationContext());
		context = this;

		LogcatHelper.getInstance(this).start();

		logPath = "";

		// External storage is used when it is mounted; otherwise the app's internal files
		// directory is used. File logs go to a "dianxue" folder under whichever root is chosen.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			logPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		} else {
			logPath = context.getFilesDir().getAbsolutePath();
		}

		FileLog.setConfig(logPath + "/dianxue", true);

		UpdateAppUtils.init(this);

		// An empty stored value becomes "0". The value must be numeric text, because parseInt is
		// applied to it next.
		logType = FileUtils.SharedPreferencesSelect(context, "config", "logType");
		if(logType.isEmpty())
			logType = "0";

		// "0" turns detailed debug logging off, and any other number turns it on.
		if(Integer.parseInt(logType)==0)
		{
			LogUtils.isMoreDebug =false;
		}
		else
		{
			LogUtils.isMoreDebug =true;
		}
	}



	public static void addDestroyActivity(Activity activity, String activityName) {
		destroyMap.put(activityName, activity);
	}

	/**
	 * The argument is not used to pick an entry: every registered activity is finished, and the
	 * map keeps its entries.
	 */
	public static void destroyActivity(String activityName) {
		Set<String> keySet = destroyMap.keySet();
		for (String key : keySet) {
			destroyMap.get(key).finish();
		}
	}


	public static String getVersionName() {
		return getPackageInfo(context).versionName;
	}

	public static int getVersionCode() {
		return getPackageInfo(context).versionCode;
	}

	/**
	 * Returns null if the package manager lookup throws, after printing the stack trace.
	 */
	private static PackageInfo getPackageInfo(Context ct) {
		PackageInfo pi = null;
		try {
			PackageManager pm = ct.getPackageManager();
			pi = pm.getPackageInfo(ct.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			return pi;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pi;
	}
}
