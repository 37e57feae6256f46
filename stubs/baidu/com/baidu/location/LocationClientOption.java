/* Stand-in for the Baidu map SDK (a renderer and location device that cannot be had here): only the members the app calls. */
package com.baidu.location;

public class LocationClientOption {
	public static final int NetWorkFirst = 2;
	boolean openGps;
	String addrType;
	String coorType;
	int priority;
	int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
