/* Stand-in for the Baidu map SDK (a renderer and location device that cannot be had here): only the members the app calls. */
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

public class ItemizedOverlay<T extends OverlayItem> extends Overlay {
	private final ArrayList<T> items = new ArrayList<T>();

	/**
	 * The marker and mapView are ignored, so nothing is drawn; Baidu's overlay draws items with
	 * the marker.
	 */
	public ItemizedOverlay(Drawable marker, MapView mapView) {
	}

	public void addItem(T item) {
		items.add(item);
	}

	public boolean removeAll() {
		items.clear();
		return true;
	}

	public T getItem(int index) {
		return items.get(index);
	}

	public int size() {
		return items.size();
	}

	/** 点击了第 index 个标记 */
	protected boolean onTap(int index) {
		return true;
	}

	/** 点击了地图上没有标记的地方 */
	public boolean onTap(GeoPoint point, MapView mapView) {
		return false;
	}
}
