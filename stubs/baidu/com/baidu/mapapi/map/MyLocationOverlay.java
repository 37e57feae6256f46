/* Stand-in for the Baidu map SDK (a renderer and location device that cannot be had here): only the members the app calls. */
package com.baidu.mapapi.map;

public class MyLocationOverlay extends Overlay {
	private LocationData data;

	public MyLocationOverlay(MapView mapView) {
	}

	/**
	 * The data is kept but never drawn, unlike Baidu's overlay.
	 */
	public void setData(LocationData data) {
		this.data = data;
	}
}
