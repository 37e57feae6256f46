/* Stand-in for the Baidu map SDK (a renderer and location device that cannot be had here): only the members the app calls. */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation location);
}
