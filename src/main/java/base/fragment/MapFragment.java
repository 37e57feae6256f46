/*
 * Shows a Baidu map with the device's position and markers for companies near a stored location,
 * and lets the user open a company's details or a driving route. init wires the map, a position
 * overlay and a marker overlay. It then starts a company request whose result arrives in onFinish
 * and feeds MyItemOverlay.flush, and starts location updates. The first location fix centres the
 * map, fills the static mLatitude/mLongitude used as the route start, and stops the location
 * client. Tapping a marker shows a shared MapPopView bound to that company, and that view calls
 * back into details and route.
 */
package base.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Toast;

import base.Skip;
import base.bean.Company;
import base.com.cn.R;
import base.interfaces.Callback;
import base.os.Configs;
import base.os.XApplication;
import base.os.XFragment;
import base.task.Task;
import base.util.NetUtils;
import base.util.Utils;
import base.view.MapPopView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.io.File;
import java.util.ArrayList;

public class MapFragment extends XFragment implements
		Callback<ArrayList<Company>> {
	BMapManager mBMapManager;
	LocationClient mLocClient;
	MapView mMapView;
	MapController mMapController;
	MyItemOverlay mItemOverlay;
	private MapPopView mapPopView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The map manager comes from the application rather than being created here; init passes
		// it to regMapViewListener.
		mBMapManager = XApplication.getBMapManager();
	}

	MyLocationOverlay myLocationOverlay = null;
	/**
	 * A single LocationData instance is shared by the position overlay and the location listener;
	 * the listener overwrites its fields and hands it back to the overlay.
	 */
	LocationData locData = new LocationData();

	protected void init() {
		super.init();
		mMapView = (MapView) mainView.findViewById(R.id.mMapView);
		myLocationOverlay = new MyLocationOverlay(mMapView);
		myLocationOverlay.setData(locData);
		mMapView.getOverlays().add(myLocationOverlay);
		mMapView.regMapViewListener(mBMapManager, null);
		mMapController = mMapView.getController();
		mMapView.getController().setZoom(14);
		mMapView.getController().enableClick(true);
		mMapView.setBuiltInZoomControls(true);
		// Every company marker uses this one drawable; the overlay stays empty until onFinish
		// delivers data.
		mItemOverlay = new MyItemOverlay(getResources().getDrawable(
				R.drawable.mark3));
		mMapView.getOverlays().add(mItemOverlay);
		// The company request is only sent when a network is available; otherwise the map shows
		// just the device position. The query carries Configs.CID and the application's stored
		// coordinates, the result comes back through onFinish, and the task is registered with
		// addClosable.
		if (NetUtils.isNetworkConnected())
			addClosable(Utils.runTask(R.id.string_list_company, this,
					"Company_MapCid?id=", Configs.CID, "&km=1000&lng=",
					XApplication.sLongitude, "&lat=", XApplication.sLatitude,
					"&size=12"));
		// Location starts only after both overlays and mMapController exist, because the listener
		// writes into them.
		LocationGPS();
	}

	protected int getResource() {
		return R.layout.fragment_map;
	}

	@Override
	public void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Both null checks cover the case where init never ran. The client may also have been
		// stopped already by the listener after the first fix.
		if (mLocClient != null)
			mLocClient.stop();
		if (mMapView != null)
			mMapView.destroy();
		XApplication.destory();
		super.onDestroy();
	}

	class MyItemOverlay extends ItemizedOverlay<OverlayItem> {
		/**
		 * Kept in the same order as the overlay items, so a tapped item index is also an index
		 * into this list.
		 */
		private ArrayList<Company> mCompanyBeans;

		public MyItemOverlay(Drawable marker) {
			super(marker, mMapView);
		}

		public void flush(ArrayList<Company> dataList) {
			try {
				// Errors from clearing the previous markers are ignored so the new data is still
				// drawn.
				removeAll();
			} catch (Exception e) {
			}
			if (dataList != null) {
				mCompanyBeans = dataList;
				for (int i = 0; i < dataList.size(); i++) {
					// GeoPoint takes integer micro-degrees, so a maplat of "39.915" becomes
					// 39915000. maplat and maplng are strings parsed with Double.valueOf, so a
					// non-numeric value throws here.
					GeoPoint point = new GeoPoint(
							(int) (Double.valueOf(dataList.get(i).maplat) * 1E6),
							(int) (Double.valueOf(dataList.get(i).maplng) * 1E6));
					addItem(new OverlayItem(point, "", dataList.get(i).title));
				}
			}
			// Redraws even when dataList is null, leaving the map with its markers cleared.
			mMapView.refresh();
		}

		@Override
		protected boolean onTap(int id) {
			GeoPoint point = getItem(id).getPoint();
			// The popup is inflated and attached to the map only on the first tap, then reused for
			// later taps.
			if (mapPopView == null) {
				mapPopView = (MapPopView) LayoutInflater.from(getActivity())
						.inflate(R.layout.map_popview, mMapView, false);
				mapPopView.setMapFragment(MapFragment.this);
				mMapView.addView(mapPopView);
			}
			mapPopView.setCompanyBean(mCompanyBeans.get(id));
			// Moves the popup to the tapped point, anchored at its bottom centre so it sits above
			// the marker, then pans the map there.
			mMapView.updateViewLayout(mapPopView,
					new MapView.LayoutParams(LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT, point,
							MapView.LayoutParams.BOTTOM_CENTER));
			mapPopView.setVisibility(View.VISIBLE);
			mMapController.animateTo(point);
			return super.onTap(id);
		}

		@Override
		public boolean onTap(GeoPoint pt, MapView mapView) {
			// A tap on the map hides the popup. The method returns false whatever the superclass
			// reports.
			if (mapPopView != null) {
				mapPopView.setVisibility(View.INVISIBLE);
			}
			super.onTap(pt, mapView);
			return false;
		}
	}

	public void details(Company data) {
		Skip.toDetails(getActivity(), data, "company");
	}

	/**
	 * Written by the location listener on the first fix; until then both are 0.0, which route
	 * would send as the start point.
	 */
	public static double mLatitude;
	public static double mLongitude;

	public void route(Company data) {
		// Without a network only a short toast is shown.
		if (NetUtils.isNetworkConnected()) {
			double lat = Double.valueOf(data.maplat);
			double lng = Double.valueOf(data.maplng);
			// The maps app is started by explicit class name. If starting it throws, the catch
			// block shows a dialog offering to download an installer package instead.
			try {
				Intent i = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://ditu.google.cn/maps?f=d&source=s_d&saddr="
								+ mLatitude + "," + mLongitude + "&daddr="
								+ lat + "," + lng + "&hl=zh"));
				i.setClassName("com.google.android.apps.maps",
						"com.google.android.maps.MapsActivity");
				startActivity(i);
			} catch (Exception e) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						getActivity()).setTitle("下载提示").setMessage("是否下载Google纵横");
				builder.setPositiveButton("是",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// The dialog opened here is closed in onPostExecute whatever the
								// download result.
								onCreateDialog("下载中...");
								new Task<Boolean>() {

									@Override
									protected Boolean doInBackground(
											String... params) {
										String url = "http://www.shendu.com/upload/news/editor/file/20120425/20120425170147_56585.apk";
										return NetUtils
												.downFile(url,
														new File(
																Environment
																		.getExternalStorageDirectory(),
																"20120425170147_56585.apk"));
									}

									@Override
									protected void onPostExecute(int what,
											Boolean obj) {
										onfinishDialog();
										// The installer is launched only when the download returns
										// true; null or false ends silently.
										if (obj != null && obj)
											GoogleNewApk();
									}
								}.execute();
							}
						}).setNeutralButton("否", null).show();
			}
		} else {
			Toast.makeText(getActivity(), R.string.waiting_no_net,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Opens the package installer on the same external-storage file the download writes, so the
	 * file name must match the one used in route.
	 */
	public void GoogleNewApk() {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(Environment
				.getExternalStorageDirectory(), "20120425170147_56585.apk")),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	@Override
	public void onFinish(ArrayList<Company> data) {
		// Null or empty results are ignored, so markers from an earlier load stay in place.
		if (data != null && !data.isEmpty()) {
			mItemOverlay.flush(data);
		}
	}

	public void LocationGPS() {
		// The client is held both in a final local, for the inner listener, and in mLocClient, so
		// onDestroy can stop it.
		final LocationClient locationClient = mLocClient = new LocationClient(getActivity());
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setAddrType("all");
		option.setCoorType("bd09ll");
		option.setPriority(LocationClientOption.NetWorkFirst);
		// Asks for a fix every 5000 ms, but the listener stops the client after the first fix it
		// handles.
		option.setScanSpan(5 * 1000);
		locationClient.setLocOption(option);

		class MyBDLocationListener implements BDLocationListener {
			@Override
			public void onReceivePoi(BDLocation arg0) {
			}

			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location == null)
					return;

				// Receive Location(定位返回经纬度位置)
				locData.latitude = location.getLatitude();
				locData.longitude = location.getLongitude();

				// Set accuracy and direction(设置精度和方向)
				locData.accuracy = location.getRadius();
				locData.direction = location.getDerect();

				// Set location(设置经纬度位置)
				mLatitude = location.getLatitude();
				mLongitude = location.getLongitude();

				// Only when the overlay exists is the map centred and the client stopped; the
				// coordinates and statics above are stored either way.
				if (myLocationOverlay != null) {
					// Update overlay data(刷新定位图层数据)
					myLocationOverlay.setData(locData);

					GeoPoint firstPoint = new GeoPoint(
							(int) (locData.latitude * 1e6),
							(int) (locData.longitude * 1e6));
					mMapController.setCenter(firstPoint);

					if (locationClient != null) {
						// Stop locating once the first position has been shown
						locationClient.unRegisterLocationListener(this);
						locationClient.stop();
					}

					// Requests a redraw so the updated overlay and new centre become visible.
					mMapView.postInvalidate();
				}
			}
		}

		BDLocationListener myBDLocationListener = new MyBDLocationListener();
		locationClient.registerLocationListener(myBDLocationListener);
		locationClient.start();
	}
}
