/*
 * Shows the settings list and acts on taps. onAttach builds the adapter and starts a GetSetting
 * request, and onFinish stores the first two results as the about and help entries, while the
 * running flag stops a second request from starting while one is outstanding. Taps are routed by
 * list position to the help pages, sharing, feedback or a version check. A newer version code
 * opens an update dialog, which binds DownloadService. The service callback then unbinds it, and
 * isBinded records this so onDestroyView only unbinds a live binding.
 */
package base.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import base.FeedbackActivity;
import base.Skip;
import base.adapters.XSimpleAdapter;
import base.bean.Setting;
import base.bean.Version;
import base.com.cn.R;
import base.interfaces.Callback;
import base.interfaces.XClosable;
import base.os.Configs;
import base.os.XApplication;
import base.os.XFragment;
import base.task.GetSetting;
import base.util.DownloadService;
import base.util.NetUtils;
import base.util.StringUtils;
import base.util.Utils;

import java.io.File;
import java.util.ArrayList;

import tsou.share.UMShareUtil;

public class SettingFragment extends XFragment implements
		AdapterView.OnItemClickListener, Callback<ArrayList<Setting>> {
	/**
	 * Created in onAttach, before init assigns it to the list, and closed in onDestroy to recycle
	 * its typed arrays.
	 */
	SettingAdapter settingAdapter;
	/**
	 * Second entry of the GetSetting result; null until that request succeeds.
	 */
	private Setting helper;
	/**
	 * First entry of the GetSetting result; null until that request succeeds.
	 */
	private Setting about;
	/**
	 * True while a GetSetting request is outstanding; onFinish clears it even when the result is
	 * null.
	 */
	boolean running = false;

	/**
	 * Set from the server's Version before the download starts; installApk looks for this name at
	 * the external storage root.
	 */
	public String apkName = "";
	private DownloadService.DownloadBinder binder;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		settingAdapter = new SettingAdapter(activity);
		// The fetch starts on attach, so the about and help pages are usually loaded by the time
		// the list is tapped.
		new GetSetting(this).execute();
		running = true;
	}

	@Override
	public void onDestroy() {
		settingAdapter.close();
		super.onDestroy();
	}
	

	/**
	 * With data, opens the page for its id; without it, only starts a new fetch if none is
	 * running, so the user has to tap again once the data has arrived.
	 */
	private void gotoHelperWeb(Setting data) {
		if (data != null) {
			Skip.toLink(getActivity(), data.title,"http://appserver.example/MobiSoft/Help_Page?id="+data.id);
		} else if (!running) {
			new GetSetting(this).execute();
			running = true;
		}
	}

	@Override
	protected int getResource() {
		return R.layout.fragment_member_setting;
	}

	@Override
	protected void init() {
		ListView listView = (ListView) mainView
				.findViewById(android.R.id.list);
		listView.setAdapter(settingAdapter);
		listView.setOnItemClickListener(this);
		TextView title = (TextView) mainView.findViewById(R.id.header_title);
		title.setText(R.string.setting_title);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Member builds have an extra member-center entry at position 2
		if (getResources().getBoolean(R.bool.ismember)) {
			if (position == 2) {
				Skip.toActivity(getActivity(), MemberCenterFragment.class);
				return;
			}
			// Later rows shift down by one to line up with the non-member cases, e.g. member row 3
			// becomes case 2 (share) and row 5 becomes case 4 (version check).
			if (position > 2) {
				position--;
			}
		}
		switch (position) {
		case 0:
			gotoHelperWeb(about);
			break;
		case 1:
			gotoHelperWeb(helper);
			break;
		case 2:
			UMShareUtil mUMShareUtil = new UMShareUtil(getActivity());
			XApplication application = XApplication.getInstance();
			String appName = application.getString(R.string.app_name);
			mUMShareUtil.share("我正在使用“"+appName+"”,这是一款非常好的软件，推荐给你哦！下载地址:\n"+Configs.URL_SHARE_SOFTWARE);
			break;
		case 3:
			Intent intent = new Intent(getActivity(), FeedbackActivity.class);
			startActivity(intent);
			break;
		case 4:
			// Checks the network first, so no wait dialog is shown when offline.
			if (!NetUtils.isNetworkConnected()) {
				Toast.makeText(getActivity(), R.string.waiting_no_net,
						Toast.LENGTH_SHORT).show();
			} else {
				onCreateDialog("请稍等...");
				// The callback always dismisses the wait dialog, but only a non-null Version goes
				// on to the version comparison; a failed lookup just closes the dialog.
				Utils.runTask(R.id.string_version, new Callback<Version>() {
					@Override
					public void onFinish(Version t) {
						onfinishDialog();
						if (t != null) {
							updateSoftware(t);
						}
					}
				}, "Ver_Android?cid=",Configs.CID);
			}
			break;
		}
	}

	@Override
	public void onFinish(ArrayList<Setting> obj) {
		// Cleared before the null check so gotoHelperWeb can retry after a failed fetch.
		running = false;
		if (obj != null) {
			int i = obj.size();
			// Walks from the last index down to 0 but keeps only indices 0 and 1: a one-item list
			// sets only about, and an empty list leaves both fields unchanged.
			while (--i >= 0) {
				if (i == 0) {
					about = obj.get(0);
				} else if (i == 1) {
					helper = obj.get(1);
				}
			}
		}
	}

	protected void updateSoftware(Version update) {
		// An unparsable verCode becomes 0, which is never newer, so the user sees the no-update
		// toast; e.g. verCode "12" against installed 11 opens the dialog.
		int newestVersion = StringUtils.toInteger(update.verCode, 0);
		int oldVersion = XApplication.getInstance().getVersionCode();
		if (newestVersion > oldVersion) {
			apkName = update.apkName;
			showUpdateDialog();
		} else {
			Toast.makeText(getActivity(), "没有更新", Toast.LENGTH_SHORT).show();
		}
	}

	private void showUpdateDialog() {
		// Confirming dismisses the dialog and binds the download service; cancelling only closes
		// it.
		new AlertDialog.Builder(getActivity())
				.setTitle("软件升级")
				.setMessage("是否升级?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						startDownService();
					}
				}).setNegativeButton("取消", null).create().show();
	}

	protected void installApk() {
		// NEW_TASK plus VIEW with the package-archive MIME type hands the downloaded file to the
		// system installer.
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(
				Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
						apkName)), "application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * The callback is registered before start() so it is in place when the download begins.
	 */
	private ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			isBinded = false;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			binder = (DownloadService.DownloadBinder) service;
			isBinded = true;

			binder.addCallback(callback);
			binder.start();
		}

	};
	/**
	 * Set on connect and cleared on disconnect or when the download callback fires.
	 */
	private boolean isBinded = false;

	public void startDownService() {
		
		Intent it = new Intent(getActivity(), DownloadService.class);
		// Binds through the application context so the binding does not depend on this activity;
		// BIND_AUTO_CREATE creates the service if needed, and the download starts only in
		// onServiceConnected.
		getActivity().getApplicationContext().bindService(it, conn,
				Context.BIND_AUTO_CREATE);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if(isBinded){
			getActivity().getApplicationContext().unbindService(conn);
		}
	}
	
	/**
	 * Unbinds as soon as the service reports a result, and clears isBinded so onDestroyView does
	 * not unbind again.
	 */
	private DownloadService.ICallbackResult callback = new DownloadService.ICallbackResult() {
		@Override
		public void OnBackResult(Object result) {
			getActivity().getApplicationContext().unbindService(conn);
			isBinded = false;
		}
	};

	/**
	 * Picks the member or plain arrays once by the ismember flag. Row count comes from titles, so
	 * the background and icon arrays must have at least as many entries.
	 */
	class SettingAdapter extends XSimpleAdapter implements XClosable {
		TypedArray backgrounds;
		TypedArray icons;
		String[] titles;

		public SettingAdapter(Context context) {
			super(context);
			Resources res = SettingFragment.this.getResources();
			if (res.getBoolean(R.bool.ismember)) {
				backgrounds = res.obtainTypedArray(R.array.bg_four);
				titles = res.getStringArray(R.array.setting_and_member_strings);
				icons = res.obtainTypedArray(R.array.setting_and_member_icons);
			} else {
				backgrounds = res.obtainTypedArray(R.array.bg_three);
				titles = res.getStringArray(R.array.setting_strings);
				icons = res.obtainTypedArray(R.array.setting_icons);
			}
			// Adds the version name to the last title, e.g. version name "2.0" gives "...(V2.0)".
			String s = titles[titles.length - 1];
			titles[titles.length - 1] = s + "(V"
					+ XApplication.getInstance().getVersionName() + ")";
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = bindView(convertView, parent);
			// -1 is the fallback id when an array entry is not a resource.
			view.setBackgroundResource(backgrounds
					.getResourceId(position, -1));
			ViewHolder viewHolder = (ViewHolder) view.getTag();
			viewHolder.imageView.setImageResource(icons.getResourceId(
					position, -1));
			viewHolder.textView.setText(titles[position]);
			return view;
		}

		@Override
		protected int getResource() {
			return R.layout.setting_item;
		}

		@Override
		protected Object createViewHolder(View convertView) {
			ViewHolder viewHolder = new ViewHolder();

			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.icon);

			viewHolder.textView = (TextView) convertView.findViewById(R.id.text);

			return viewHolder;
		}

		/**
		 * Null or empty titles are ignored, so the resource text stays.
		 */
		public void set(int i, String title) {
			if (!TextUtils.isEmpty(title))
				titles[i] = title;
		}

		@Override
		public void close() {
			icons.recycle();
			backgrounds.recycle();
		}

		class ViewHolder {
			ImageView imageView;
			TextView textView;
		}
	}
}
