/* Stand-in for the Baidu map SDK (a renderer and location device that cannot be had here): only the members the app calls. */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	private Context context;

	public BMapManager(Context context) {
		this.context = context;
	}

	public void destroy() {
		context = null;
	}
}
