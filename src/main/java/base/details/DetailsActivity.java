/*
 * Generic detail screen for one item, keyed by type and id. onCreate reads the item, id, title and
 * type from the Intent, lets the subclass fill id and title through initData, then initView binds
 * views, starts a GetJson fetch and calls flush once. When the fetch ends, onFinish replaces data
 * and calls flush again, so subclasses render in flush and must tolerate both passes. The click
 * handlers comment, save, buy, share, dial and route, and all of them use the same type and id;
 * comment, save, buy and share need a login first.
 */
package base.details;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import base.Skip;
import base.bean.XBean;
import base.com.cn.R;
import base.fragment.LeaveMessageFragment;
import base.fragment.ShopFragment;
import base.interfaces.Callback;
import base.os.Configs;
import base.os.XActivity;
import base.os.XApplication;
import base.task.FavAdd;
import base.task.GetDisCount;
import base.task.GetJson;
import base.task.Report;
import base.task.Task;
import base.util.ImageLoader;
import base.util.NetUtils;
import base.util.StringUtils;
import base.view.KeyboardLayout;
import base.view.LinkView;

import java.io.File;

import tsou.share.UMShareUtil;

public abstract class DetailsActivity<T extends XBean> extends XActivity
		implements Callback<T> {

	private EditText et;
	protected String id;
	protected String type;
	private View mBtnFooterSend;
	protected boolean mIsEdittingComments;
	protected ImageView mLogo;
	protected TextView mAddress;
	protected TextView mPhone;
	protected String title;
	/**
	 * The item bean: the Intent's "body" extra at first, then whatever the fetch returns.
	 */
	protected T data;
	protected View layoutPhone;
	protected View layoutAdress;
	protected View mBtnPhone;
	protected View mBtnAddress;
	/**
	 * phone, lat and lng are kept by loadAddressPhone so that on_click_phone and on_click_address
	 * can use them later.
	 */
	String phone;
	String lat;
	String lng;

	@Override
	public void onFinish(T bean) {
		// A null result leaves the bean from the Intent, if there was one, on screen and only
		// shows a toast.
		if (bean != null) {
			data = bean;
			flush();
		} else {
			Toast.makeText(this, "获取数据失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Hides the whole phone/address block when both are empty, and otherwise each row on its own.
	 * The navigate button becomes INVISIBLE, keeping its space, when either coordinate is the
	 * string "0". For example, lat "0" and lng "30.5" hide it.
	 */
	protected void loadAddressPhone(String address, String lat, String lng,
			String phone) {
		this.phone = phone;
		if (StringUtils.isEmpty(address) && StringUtils.isEmpty(phone)) {
			findViewById(R.id.phone_address).setVisibility(View.GONE);
		} else {
			findViewById(R.id.phone_address).setVisibility(View.VISIBLE);
			if (StringUtils.isEmpty(phone)) {
				layoutPhone.setVisibility(View.GONE);
			} else {
				layoutPhone.setVisibility(View.VISIBLE);
				mPhone.setText(phone);
			}
			if (StringUtils.isEmpty(address)) {
				layoutAdress.setVisibility(View.GONE);
			} else {
				layoutAdress.setVisibility(View.VISIBLE);
				mAddress.setText(address);
				this.lat = lat;
				this.lng = lng;
				mBtnAddress.setVisibility("0".equals(lat) || "0".equals(lng) ? View.INVISIBLE : View.VISIBLE);
			}
		}
	}

	/**
	 * Created on first use in loadBitmap and closed in onDestroy.
	 */
	ImageLoader imageLoader;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (imageLoader != null) {
			imageLoader.close();
		}
	}

	Bitmap bitmap;

	protected void loadBitmap(String bitmap) {
		// Downloads only while the logo view is not VISIBLE. A second flush after the view has
		// been made visible skips the download.
		if (!StringUtils.isEmpty(bitmap) && mLogo.getVisibility() != View.VISIBLE
				&& !bitmap.equals("0.gif")) {
			String logoHeader = "http://appserver.example/MobiSoftManage/upload/";
			// Blog and needs items are served from a different upload directory than other types.
			if ("blog".equals(type) || "needs".equals(type)) {
				logoHeader = "http://appserver.example/MobiSoft/upload/";
			}
			if (imageLoader == null) {
				imageLoader = ImageLoader.getInstance(this);
			}
			imageLoader.download(StringUtils.toString(logoHeader, bitmap), mLogo);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getContextView());
		Intent intent = getIntent();
		// Unchecked cast. The extra may be absent, in which case data stays null until the fetch
		// completes.
		data = (T) intent.getSerializableExtra("body");
		id = intent.getStringExtra("id");
		title = intent.getStringExtra("title");
		type = intent.getStringExtra("type");
		// Runs before the title is shown, so a subclass can override the Intent's id and title
		// with the values in the passed bean.
		initData();
		TextView t = (TextView) findViewById(R.id.title);
		t.setText(title);
		initView();
		// 更新评论数量
		new GetDisCount(new Callback<Integer>() {

			@Override
			public void onFinish(Integer bean) {
				Button button = (Button) DetailsActivity.this
						.findViewById(R.id.header_btn_extra);
				button.setText(bean.toString());
			}
		}).execute(type, id);
	}

	protected void initView() {
		// Fetches the full item by type and id. This activity is the callback, so the result comes
		// in through onFinish.
		new GetJson<T>(this).execute(type, id);
		et = (EditText) findViewById(R.id.comments);
		mLogo = (ImageView) findViewById(R.id.logo);
		mBtnPhone = findViewById(R.id.btnPhone);
		mBtnAddress = findViewById(R.id.btnAddress);
		mPhone = (TextView) findViewById(R.id.phone);
		mAddress = (TextView) findViewById(R.id.textview_address);
		layoutAdress = findViewById(R.id.layout_address);
		layoutPhone = findViewById(R.id.layout_phone);
		mBtnFooterSend = findViewById(R.id.btnSend);
		KeyboardLayout mainView = (KeyboardLayout) findViewById(R.id.keyboard);
		mainView.setOnkbdStateListener(new KeyboardLayout.onKybdsChangeListener() {
			public void onKeyBoardStateChange(int state) {
				// On hide or init it restores the send button, the comment box background and the
				// hint. Other states leave the footer as it is.
				switch (state) {
				// keyboard hidden or in its initial state
				case KeyboardLayout.KEYBOARD_STATE_HIDE:
				case KeyboardLayout.KEYBOARD_STATE_INIT:
					mBtnFooterSend.setVisibility(View.VISIBLE);

					et.setBackgroundResource(R.drawable.bg_comment_box2);
					et.setHint("写评论");
					break;
				default:
					break;
				}
			}
		});
		// Must come after the findViewById calls above, because subclass flush methods use mLogo
		// and the address and phone views.
		flush();

	}

	protected void flush() {
		if (data != null) {
			// Layouts without a LinkView get no web content, and their share area is hidden
			// instead.
			LinkView lv = (LinkView) this.findViewById(R.id.webview);
			if (lv != null) {
				String url = "http://appserver.example/MobiSoft/"
						+ Configs.getHeader(type) + "_Content?id=" + id;
				lv.load(url);
			} else {
				findViewById(R.id.content_share).setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Subclasses copy id and title from data when it is non-null. When it is null, the Intent
	 * values stay.
	 */
	protected abstract void initData();

	protected int getContextView() {
		return R.layout.activity_details;
	}

	@Override
	public void on_click_back(View view) {
		finish();
	}

	public void on_click_leave(View view) {
		Bundle b = new Bundle();
		b.putString("type", type);
		b.putString("id", id);
		Skip.toActivity(this, LeaveMessageFragment.class, b);
	}

	public void on_click_phone(View view) {
		// For example, "123" becomes "tel:123". ACTION_DIAL opens the dialer with the number but
		// does not place the call.
		String mobile = phone;
		if (!StringUtils.isEmpty(mobile)) {
			if (!mobile.startsWith("tel:")) {
				mobile = "tel:" + mobile;
			}
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(mobile));
			startActivity(intent);
		}
	}

	public void on_click_address(View view) {

		route(lat, lng);
	}

	public void favAddFinish(Integer bean) {
		// Codes: -1 already saved, 0 failure (also used for null), 1 success. Any other value
		// shows nothing.
		if (bean == null)
			bean = 0;
		if (bean == -1) {
			Toast.makeText(this, "不能重复收藏", Toast.LENGTH_SHORT).show();
		} else if (bean == 0) {
			Toast.makeText(this, "收藏失败", Toast.LENGTH_SHORT).show();
		} else if (bean == 1) {
			Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
		}
	}

	public void reportFinish(Integer bean) {
		if (bean == null)
			bean = 0;
		if (bean == 0) {
			Toast.makeText(this, "评论失败", Toast.LENGTH_SHORT).show();
		} else if (bean == 1) {
			Toast.makeText(this, "评论成功", Toast.LENGTH_SHORT).show();
			// On success the box is cleared and the comment count on the header button is fetched
			// again.
			et.setText("");
			// 更新评论数量
			new GetDisCount(new Callback<Integer>() {

				@Override
				public void onFinish(Integer bean) {
					Button button = (Button) DetailsActivity.this
							.findViewById(R.id.header_btn_extra);
					if (button != null) {
						button.setText(bean.toString());
					}
				}
			}).execute(type, id);
		} else if (bean == -1) {
			Toast.makeText(this, "用户不能进行重复评论！", Toast.LENGTH_SHORT).show();
		}
	}

	public void on_click_send(View view) {
		if (Skip.checkLogined(this)) {
			String content = et.getText().toString();
			if (TextUtils.isEmpty(content)) {
				Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
			} else {
				new Report(new Callback<Integer>() {
					@Override
					public void onFinish(Integer bean) {
						reportFinish(bean);
					}
				}).execute(type, id, title, content, null);
			}
		}
	}

	public void on_click_buy(View view) {
		if (Skip.checkLogined(this)) {
			try {
				// Any exception from reading price2 is swallowed, so a missing price still goes on
				// to the cart request.
				if (GroupDetails.isZeroPrice(data.getString("price2"))) {
					Toast.makeText(this, "暂无报价，不能购买，敬请期待！",
							Toast.LENGTH_SHORT).show();
					return;
				}
			} catch (Exception e) {
			}
			onCreateDialog("正在加入购物车，请稍等...");
			new Task<Integer>() {
				@Override
				protected Integer doInBackground(String... params) {
					String url = "http://appserver.example/MobiSoft/";
					// The local data holds the server reply and shadows the field. isGroup is "0"
					// only for the product type.
					String data = NetUtils.getData(url, "Cart_Add?obj.proid=",
							id, "&obj.isGroup=",
							"product".equals(type) ? "0" : "1", "&obj.uid=",
							XApplication.getInstance().getUid(),
							"&obj.cid=", Configs.CID);
					// The reply is parsed as an integer with 0 as the fallback, which addCart
					// treats as failure.
					return StringUtils.toInteger(data, 0);
				}

				// Closes the progress dialog before showing the result toast.
				protected void onPostExecute(int what, Integer result) {
					super.onPostExecute(what, result);
					onfinishDialog();
					addCart(result);
				}
			}.execute();

		}
	}

	protected void addCart(int result) {
		// Same codes as favAddFinish: -1 duplicate, 0 failure, 1 added. Any other value shows
		// nothing.
		if (result == -1) {
			Toast.makeText(this, "不能重复购买", Toast.LENGTH_SHORT).show();
		} else if (result == 0) {
			Toast.makeText(this, "购买失败", Toast.LENGTH_SHORT).show();
		} else if (result == 1) {
			Toast.makeText(this, "已成功添加至购物车", Toast.LENGTH_SHORT).show();
		}
	}

	public void on_click_shopping_cart(View view) {
		Skip.toActivity(this, ShopFragment.class);
	}

	public void on_click_share(View view) {
		if (Skip.checkLogined(this)) {
			// 获取用户分享信息内容
			UMShareUtil mUMShareUtil = new UMShareUtil(this);
			// The same content URL that flush loads into the LinkView, appended after the title.
			String url = "http://appserver.example/MobiSoft/"
					+ Configs.getHeader(type) + "_Content?id=" + id;
			String content = "发现一条不错的信息，分享给你们哦！" + title + "\n" + url;
			mUMShareUtil.share(content);
		}
	}

	public void on_click_fav(View view) {
		if (Skip.checkLogined(this)) {
			new FavAdd(new Callback<Integer>() {
				@Override
				public void onFinish(Integer bean) {
					favAddFinish(bean);
				}
			}).execute(XApplication.getInstance().getUid(), type, id);
		}
	}

	public void route(String lat, String lng) {
		// Requests directions from the app-wide current location to the item. An empty coordinate
		// does nothing, and a coordinate that does not parse becomes 0.
		if (StringUtils.isEmpty(lat) || StringUtils.isEmpty(lng))
			return;
		if (NetUtils.isNetworkConnected()) {
			double lat1 = StringUtils.toDouble(lat, 0);
			double lng1 = StringUtils.toDouble(lng, 0);
			try {
				Intent intent = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://ditu.google.cn/maps?f=d&source=s_d&saddr="
								+ XApplication.sLatitude
								+ ","
								+ XApplication.sLongitude
								+ "&daddr="
								+ lat1 + "," + lng1 + "&hl=zh"));
				// Pins the Maps app component. If it is not installed, startActivity throws and
				// the catch offers to download an installer instead.
				intent.setClassName("com.google.android.apps.maps",
						"com.google.android.maps.MapsActivity");
				startActivity(intent);
			} catch (Exception e) {
				AlertDialog.Builder b = new AlertDialog.Builder(this)
						.setTitle("下载提示").setMessage("是否下载Google纵横");
				b.setPositiveButton("是", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						onCreateDialog("下载中...");
						new Task<Boolean>() {
							@Override
							protected Boolean doInBackground(String... params) {
								String url = "http://www.shendu.com/upload/news/editor/file/20120425/20120425170147_56585.apk";
								File file = new File(Environment
										.getExternalStorageDirectory(),
										"20120425170147_56585.apk");
								// The downloaded file goes to the same external-storage name that
								// GoogleNewApk opens.
								return NetUtils.downFile(url, file);
							}

							protected void onPostExecute(int what, Boolean b) {
								onfinishDialog();
								// The installer opens only when the download reports true.
								if (b != null && b)
									GoogleNewApk();
							}
						}.execute();
					}
				}).setNeutralButton("否", null).show();
			}
		} else {
			Toast.makeText(this, R.string.waiting_no_net, Toast.LENGTH_SHORT)
					.show();
		}

	}

	public void GoogleNewApk() {
		// Opens the downloaded package with the system installer. NEW_TASK is added to the intent
		// flags.
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		File f = new File(Environment.getExternalStorageDirectory(),
				"20120425170147_56585.apk");
		intent.setDataAndType(Uri.fromFile(f),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}
}
