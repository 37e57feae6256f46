/*
 * Tests the 周边 search tab, the settings list and posting from channel tabs, driving each screen
 * through its buttons and checking the toasts, started intents and records the server stores. tab
 * starts the app on one bottom tab, and channel opens a home channel. press clicks a button by its
 * label and waits for the expected toast, while last reads the newest stored row of a server
 * table. Posting tests must log in between two clicks of the 发布 button. They then return the post
 * screen's result to the channel screen, whose list must reload with the new post first.
 */
package base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import base.com.cn.R;
import base.fragment.LinkFragment;
import base.fragment.LoginFragment;
import base.fragment.MemberCenterFragment;
import base.os.XApplication;
import base.util.DownloadService;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.AppServer;

public class MapSettingsTest extends AppTestCase {

	private static MainActivity tab(int index) {
		MainActivity main = startApp();
		((RadioGroup) main.findViewById(R.id.radioGroupTab)).getChildAt(index).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	private static Activity channel(String title) {
		MainActivity main = startApp();
		GridView grid = (GridView) main.findViewById(R.id.listView);
		waitFor(() -> grid.getAdapter() != null);
		for (View row : rows(grid)) {
			// Every matching row is clicked without stopping. If none matches, the next() call
			// fails because no activity was started.
			if (texts(row).contains(title)) {
				row.performClick();
			}
		}
		return next(main);
	}

	/** Clicks the button of that text and checks the toast. */
	private static void press(Activity a, String button, String toast) {
		ArrayList<View> found = new ArrayList<View>();
		// FIND_VIEWS_WITH_TEXT matches any view whose text contains the label, ignoring case; the
		// last match in the decor tree is the one clicked.
		a.getWindow().getDecorView().findViewsWithText(found, button, View.FIND_VIEWS_WITH_TEXT);
		found.get(found.size() - 1).performClick();
		// The wait succeeds only if the toast with that text is the latest one shown.
		waitForToast(toast);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static JsonObject last(String table) {
		// Rows are appended to the table, so the last element is the record the test just
		// submitted.
		return AppServer.table(table).get(AppServer.table(table).size() - 1).getAsJsonObject();
	}

	@Test
	public void nearbySearchOpensMapsAtCurrentLocation() {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(33.86);
		here.setLongitude(115.78);
		// The location is set before the app starts, so the search screen can read it when built.
		shadowOf((LocationManager) XApplication.getInstance().getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(here);
		MainActivity main = tab(2);
		main.findViewById(R.id.search_tb).performClick();
		assertEquals("关键字不能为空", toast());
		// An empty keyword must stop the search before any map is opened.
		assertNull(shadowOf(main).getNextStartedActivity());

		type(main, R.id.search_ex, " 药店 ");
		main.findViewById(R.id.search_tb).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals("com.google.android.maps.MapsActivity", intent.getComponent().getClassName());
		// The keyword is sent without its surrounding spaces, encoded, after the current
		// coordinates.
		assertEquals("http://ditu.google.cn/maps?ll=33.86,115.78&q=" + Uri.encode("药店"), intent.getDataString());
		int[] ids = { R.id.ms_gongjiao, R.id.ms_meishi, R.id.ms_jiudian, R.id.ms_jiayou, R.id.ms_yinhang, R.id.ms_yiyuan };
		for (int id : ids) {
			View category = main.findViewById(id);
			category.performClick();
			assertTrue(shadowOf(main).getNextStartedActivity().getDataString()
					.endsWith("&q=" + Uri.encode(category.getContentDescription().toString())));
		}
	}

	@Test
	public void settingsOpenAboutHelpMemberCentreAndShare() {
		MainActivity main = tab(3);
		ListView list = (ListView) main.findViewById(android.R.id.list);
		String[] pages = { "关于我们", "使用帮助" };
		// Rows 0 and 1 open the about and help pages, with ids 1 and 2 in their URLs.
		for (int i = 0; i < pages.length; i++) {
			int row = i;
			waitFor(() -> {
				// The click is repeated on every poll until an activity start is queued, because
				// the list may not answer clicks on the first pass; peek leaves the intent for
				// next() to take.
				list.performItemClick(null, row, row);
				return shadowOf(main).peekNextStartedActivity() != null;
			});
			Activity page = next(main);
			shadowOf(Looper.getMainLooper()).idle();
			// These pages are hosted by a generic activity that names its fragment in the class
			// extra.
			assertEquals(LinkFragment.class, page.getIntent().getSerializableExtra("class"));
			assertEquals(pages[i], ((TextView) page.findViewById(R.id.header_title)).getText().toString());
			WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.webview)).getChildAt(0);
			assertEquals("http://appserver.example/MobiSoft/Help_Page?id=" + (i + 1), shadowOf(web).getLastLoadedUrl());
		}
		list.performItemClick(null, 2, 2);
		// Row 2 opens the member centre; row 3 shares.
		assertEquals(MemberCenterFragment.class, shadowOf(main).getNextStartedActivity().getSerializableExtra("class"));
		list.performItemClick(null, 3, 3);
		// The started intent is a chooser that wraps the actual send intent in EXTRA_INTENT.
		Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("我正在使用“掌握亳州”,这是一款非常好的软件，推荐给你哦！下载地址:\n"
				+ "http://appserver.example/MobiSoft/Ver_Down?cid=100", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void feedbackRefusesEmptyTextAndReachesServer() {
		// Logging in first lets the stored feedback carry uid "1".
		login();
		MainActivity main = tab(3);
		((ListView) main.findViewById(android.R.id.list)).performItemClick(null, 4, 4);
		FeedbackActivity feedback = next(main);
		press(feedback, "提交", "内容不能为空");
		type(feedback, R.id.content, "希望增加公交查询");
		press(feedback, "提交", "提交成功");
		// A successful submit closes the screen.
		assertTrue(feedback.isFinishing());
		assertEquals("希望增加公交查询", last("feedback").get("content").getAsString());
		assertEquals("1", last("feedback").get("uid").getAsString());
	}

	@Test
	public void updateCheckSaysNoUpdateOrDownloadsTheNewApk() throws Exception {
		MainActivity main = tab(3);
		AdapterView<?> list = (AdapterView<?>) main.findViewById(android.R.id.list);
		// Row 5 checks for updates. A server version code of 1 gives 没有更新, and 2 gives the upgrade
		// dialog.
		AppServer.record("version").addProperty("verCode", "1");
		list.performItemClick(null, 5, 5);
		waitForToast("没有更新");

		AppServer.record("version").addProperty("verCode", "2");
		list.performItemClick(null, 5, 5);
		// Polls until the latest dialog is the upgrade one, since it appears only after the server
		// answers.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "软件升级".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// the system binds the service for the app
		Application app = main.getApplication();
		Intent service = new Intent(app, DownloadService.class);
		// The service is created by hand, and its binder is registered so the app's bindService
		// gets this connection.
		IBinder binder = Robolectric.buildService(DownloadService.class, service).create().get().onBind(service);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(service, service.getComponent(), binder);
		// as on a device, unbinding does not report a disconnection, and a second unbind throws
		shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
		File apk = new File(Environment.getExternalStorageDirectory(), "zhangwobozhou.apk");
		// Deleting the file first means the later read proves this download wrote it.
		apk.delete();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// reported to the settings screen, which unbinds
		waitFor(() -> !shadowOf(app).getUnboundServiceConnections().isEmpty());
		// The file must start with the content the server sends for the new version.
		assertTrue(new String(Files.readAllBytes(apk.toPath()), "UTF-8").startsWith("stand-in apk of 掌握亳州 1.1"));
		// From here on, any further unbind throws, so switching away from settings fails the test
		// if the screen unbinds a second time.
		shadowOf(app).setUnbindServiceShouldThrowIllegalArgument(true);
		((RadioGroup) main.findViewById(R.id.radioGroupTab)).getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The 发布 button of the tab, after the tab's list has loaded. */
	private static Activity publishFrom(String channel, int tab) {
		Activity menu = channel(channel);
		// Tabs are created after the channel loads, so the wait ensures the requested one exists.
		waitFor(() -> ((RadioGroup) menu.findViewById(R.id.radioGroupTab)).getChildCount() > tab);
		((RadioGroup) menu.findViewById(R.id.radioGroupTab)).getChildAt(tab).performClick();
		// More than one row means the list has data beyond its footer.
		waitFor(() -> rows(list(menu, tab)).size() > 1);
		View button = menu.findViewById(R.id.header_btn_extra);
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		// While logged out, 发布 opens the login screen instead of the post screen.
		assertEquals(LoginFragment.class, shadowOf(menu).getNextStartedActivity().getSerializableExtra("class"));
		login();
		// The second click, after login, queues the post screen that callers take with next().
		button.performClick();
		return menu;
	}

	private static AdapterView<?> list(Activity menu, int tab) {
		// the pager adds the current page first, then its neighbours
		return (AdapterView<?>) ((ViewGroup) menu.findViewById(R.id.viewPager)).getChildAt(tab);
	}

	/** The post comes back with RESULT_OK and the tab's list is reloaded. */
	private static void published(Activity menu, Activity post, int tab, String title) {
		// The post screen must set RESULT_OK itself before the result is fed back.
		assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());
		Intent request = shadowOf(menu).peekNextStartedActivityForResult().intent;
		// The result is delivered to the request that the channel screen started, which triggers
		// the reload being awaited.
		shadowOf(menu).receiveResult(request, Activity.RESULT_OK, null);
		// The new post must become the first row of the tab's list.
		waitFor(() -> texts(rows(list(menu, tab)).get(0)).contains(title));
	}

	private static void photo(SendIconActivity post) {
		Intent crop = new Intent();
		// A 40 by 30 bitmap in the data extra gives the screen an image, so the stored logo is not
		// empty.
		crop.putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
		post.onActivityResult(3024, Activity.RESULT_OK, crop);
	}

	@Test
	public void publishBlogWithPhoto() {
		Activity menu = publishFrom("掌上亳州", 1);
		ReportBlogActivity blog = next(menu);
		assertEquals("网友热议", ((TextView) blog.findViewById(R.id.header_title)).getText().toString());
		press(blog, "发布", "标题不能为空");
		type(blog, R.id.bbs_report_titleET, "城南新开了公园");
		press(blog, "发布", "内容不能为空");
		type(blog, R.id.bbs_report_cotentET, "周末去看看");
		blog.findViewById(R.id.btnPicture).performClick();
		// Item 1 of the picture dialog picks from the gallery, which the next line checks through
		// the picker's data URI.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(blog).getNextStartedActivityForResult().intent.getData());
		photo(blog);
		press(blog, "发布", "发布成功");
		JsonObject stored = last("blogs");
		assertEquals("292", stored.get("chid").getAsString());
		assertEquals("1", stored.get("uid").getAsString());
		assertFalse(stored.get("logo").getAsString().isEmpty());
		published(menu, blog, 1, "城南新开了公园");
	}

	@Test
	public void publishNeedsWithPhoto() {
		Activity menu = publishFrom("供求信息", 0);
		NeedsActivity needs = next(menu);
		// Empty fields are refused in this order: phone, title, content, address. Each press fills
		// only the field just refused.
		press(needs, "发布", "电话不能为空");
		type(needs, R.id.phone, "13900000000");
		press(needs, "发布", "标题不能为空");
		type(needs, R.id.bbs_report_titleET, "亳菊低价出售");
		press(needs, "发布", "内容不能为空");
		type(needs, R.id.bbs_report_cotentET, "今年新货");
		press(needs, "发布", "地址不能为空");
		type(needs, R.id.address, "药都路1号");
		photo(needs);
		press(needs, "发布", "发布成功");
		JsonObject stored = last("needs");
		assertEquals("21", stored.get("chid").getAsString());
		// The channel id, type and address confirm the post was made from the 供应 tab with the
		// typed address.
		assertEquals("1", stored.get("type").getAsString());
		assertEquals("药都路1号", stored.get("address").getAsString());
		assertFalse(stored.get("logo").getAsString().isEmpty());
		published(menu, needs, 0, "亳菊低价出售");
	}
}
