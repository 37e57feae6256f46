/*
 * Sends a place search to the external maps app, centred on the application's stored coordinates.
 * The keyword is either typed into the search box or fixed by one of six category buttons. If the
 * maps app cannot be started, a dialog offers to download an installer package in a background
 * task and, on success, opens it with the package installer.
 */
package base.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import base.com.cn.R;
import base.os.XApplication;
import base.os.XFragment;
import base.task.Task;
import base.util.NetUtils;
import base.util.StringUtils;

import java.io.File;

public class MapSearchFragment extends XFragment implements
		View.OnClickListener {

	@Override
	protected int getResource() {
		return R.layout.fragment_map_search;
	}

	@Override
	protected void init() {
		super.init();
		// All seven clickable views share onClick, which tells them apart by view id.
		mainView.findViewById(R.id.search_tb).setOnClickListener(this);
		gj = (ImageView) mainView.findViewById(R.id.ms_gongjiao);
		ms = (ImageView) mainView.findViewById(R.id.ms_meishi);
		jd = (ImageView) mainView.findViewById(R.id.ms_jiudian);
		jy = (ImageView) mainView.findViewById(R.id.ms_jiayou);
		yh = (ImageView) mainView.findViewById(R.id.ms_yinhang);
		yy = (ImageView) mainView.findViewById(R.id.ms_yiyuan);
		gj.setOnClickListener(this);
		ms.setOnClickListener(this);
		jd.setOnClickListener(this);
		jy.setOnClickListener(this);
		yh.setOnClickListener(this);
		yy.setOnClickListener(this);
	}

	private ImageView gj;
	private ImageView ms;
	private ImageView jd;
	private ImageView jy;
	private ImageView yh;
	private ImageView yy;

	@Override
	public void onClick(View v) {
		try {
			String q = null;
			int i = v.getId();
			// The typed keyword is trimmed; an empty result shows a toast and returns before any
			// intent is built.
			if (R.id.search_tb == i) {
				EditText mSearchWord = (EditText) mainView
						.findViewById(R.id.search_ex);
				q = mSearchWord.getText().toString().trim();
				if (StringUtils.isEmpty(q)) {
					Toast.makeText(getActivity(), "关键字不能为空",
							Toast.LENGTH_SHORT).show();
					return;
				}
			} else if (R.id.ms_gongjiao == i) {
				q = "公交站";
			} else if (R.id.ms_jiayou == i) {
				q = "加油站";
			} else if (R.id.ms_jiudian == i) {
				q = "酒店";
			} else if (R.id.ms_meishi == i) {
				q = "美食";
			} else if (R.id.ms_yiyuan == i) {
				q = "医院";
			} else if (R.id.ms_yinhang == i) {
				q = "银行";
			}
			// ll carries the stored latitude and longitude as the search centre, and q is
			// URL-encoded because it may hold Chinese text or spaces.
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://ditu.google.cn/maps?ll="
							+ XApplication.sLatitude + ","
							+ XApplication.sLongitude + "&q=" + Uri.encode(q)));
			// Because the activity is named explicitly, startActivity throws
			// ActivityNotFoundException when that app is not installed, which sends control to the
			// catch block.
			intent.setClassName("com.google.android.apps.maps",
					"com.google.android.maps.MapsActivity");
			startActivity(intent);
		} catch (Exception e) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
					.setTitle("下载提示").setMessage("是否下载Google纵横");
			builder.setPositiveButton("是",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							// The dialog opened before the task starts is closed in onPostExecute
							// whether or not the download succeeded.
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
									// A null or false result from downFile ends without launching
									// the installer.
									if (obj != null && obj)
										GoogleNewApk();
								}
							}.execute();
						}
					}).setNeutralButton("否", null).show();
		}
	}

	/**
	 * Must point at the same file name the download writes, or the installer is opened on a
	 * missing file.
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
}
