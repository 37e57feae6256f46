/*
 * Process-wide Application singleton that other code reaches through getInstance once onCreate has
 * run. It keeps the login flag and uid in the "user" SharedPreferences and records the screen
 * width in a static field. It follows every enabled location provider and writes the latest
 * latitude and longitude into static strings. It also creates a shared map manager lazily.
 */
package base.os;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;

/**
 * 应用: 登录状态, 屏幕宽度, 版本, 当前位置
 */
public class XApplication extends Application implements LocationListener {
	private static XApplication instance;
	private static BMapManager mBMapManager;
	/** 屏幕宽度 */
	public static int Width;
	/** 当前位置 */
	public static String sLatitude = "0";
	public static String sLongitude = "0";

	private SharedPreferences preferences;

	public static XApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The instance is set before anything else, so later calls in onCreate and getBMapManager
		// can use it.
		instance = this;
		preferences = getSharedPreferences("user", Context.MODE_PRIVATE);
		Width = getResources().getDisplayMetrics().widthPixels;
		Configs.init(this);
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		try {
			// For each enabled provider, the last known fix is applied at once and updates are
			// then requested with zero minimum time and distance, delivered on the main looper. A
			// SecurityException stops the loop and leaves the position as it is.
			for (String provider : lm.getProviders(true)) {
				// getLastKnownLocation can return null; onLocationChanged ignores null.
				onLocationChanged(lm.getLastKnownLocation(provider));
				lm.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		if (location != null) {
			sLatitude = String.valueOf(location.getLatitude());
			sLongitude = String.valueOf(location.getLongitude());
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	public boolean isLogined() {
		return preferences.getBoolean("logined", false);
	}

	public void setLogined(boolean logined) {
		// commit writes synchronously, so isLogined sees the new value immediately afterwards.
		preferences.edit().putBoolean("logined", logined).commit();
	}

	public String getUid() {
		// Returns the empty string when no uid has been saved.
		return preferences.getString("uid", "");
	}

	public void setUid(String uid) {
		preferences.edit().putString("uid", uid).commit();
	}

	private PackageInfo packageInfo() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (Exception e) {
			// Turns the checked lookup failure into an unchecked exception, so the version getters
			// declare nothing.
			throw new IllegalStateException(e);
		}
	}

	public int getVersionCode() {
		return packageInfo().versionCode;
	}

	public String getVersionName() {
		return packageInfo().versionName;
	}

	public static BMapManager getBMapManager() {
		if (mBMapManager == null) {
			// Built from the application instance, so this must not run before onCreate.
			mBMapManager = new BMapManager(instance);
		}
		return mBMapManager;
	}

	public static void destory() {
		if (mBMapManager != null) {
			mBMapManager.destroy();
			// Nulling the field after destroy lets the next getBMapManager call build a fresh
			// manager.
			mBMapManager = null;
		}
	}
}
