/* Stand-in for the Baidu map SDK (a renderer and location device that cannot be had here): only the members the app calls. */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	GeoPoint center;
	private float zoom;
	private boolean clickable;

	public void setZoom(float zoom) {
		this.zoom = zoom;
	}

	public void enableClick(boolean clickable) {
		this.clickable = clickable;
	}

	public void setCenter(GeoPoint point) {
		center = point;
	}

	/**
	 * The centre jumps at once; Baidu's controller animates the move.
	 */
	public void animateTo(GeoPoint point) {
		center = point;
	}
}
