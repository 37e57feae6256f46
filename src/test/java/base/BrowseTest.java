/*
 * Browses from the home screen's channel grid to lists, detail screens and web pages, checking
 * what each shows against the server's data. open starts the app, waits for the grid and banner,
 * and clicks the channel's row. loaded, rows and texts then read a list once its footer stops
 * showing the loading text, and details follows the first row on to its screen. Most checks
 * compare the flattened text lists as strings, and assertShows polls until the expected text
 * appears. offline removes the active network so later actions see no connection.
 */
package base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import base.com.cn.R;
import base.fragment.TXTProductFragment;
import base.os.XApplication;
import base.view.AdvView2;
import base.view.LinkView;
import base.view.MenuListView;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.junit.Test;

import stub.AppServer;

public class BrowseTest extends AppTestCase {

	private static Activity open(String channel) {
		MainActivity app = startApp();
		GridView grid = (GridView) app.findViewById(R.id.listView);
		AdvView2 adv = (AdvView2) app.findViewById(R.id.adv);
		// The banner is waited for as well as the grid, so later taps do not race its loading.
		waitFor(() -> grid.getAdapter() != null && adv.isShown());
		for (View row : rows(grid)) {
			// A channel matches when any visible text in its row equals the name exactly; the
			// first matching row is clicked.
			if (texts(row).contains(channel)) {
				row.performClick();
				return next(app);
			}
		}
		// The message is the channel name, so a missing channel is easy to spot.
		throw new AssertionError(channel);
	}

	/** The rows of a loaded list, the footer last. */
	private static ArrayList<View> loaded(View list) {
		// The footer is re-read on every poll because rows() builds new views each time. Waiting
		// stops once the footer shows a final state such as 查看更多 or 已加载全部.
		waitFor(() -> !texts(last(rows((ListView) list))).contains("正在加载..."));
		// The rows are fetched again after the wait, so they reflect the loaded data rather than
		// the loading state.
		return rows((ListView) list);
	}

	private static View last(List<View> views) {
		return views.get(views.size() - 1);
	}

	/** Taps the first view of a row that has a click listener. */
	private static boolean tap(View v) {
		// Stops at the first view in depth-first order that has a click listener and returns what
		// performClick reports. For example, in a row whose outer layout has no listener but whose
		// inner layout does, the inner one is clicked.
		if (v.hasOnClickListeners()) {
			return v.performClick();
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (tap(((ViewGroup) v).getChildAt(i))) {
				return true;
			}
		}
		return false;
	}

	private static Activity details(String channel) {
		Activity list = open(channel);
		// Row 0 is the first data row, since the footer is always last.
		tap(loaded(list.findViewById(R.id.listView)).get(0));
		return next(list);
	}

	private static String url(View linkView) {
		// A link view is expected to hold its WebView as child 0; the URL is the one last
		// requested, whether or not the page loaded.
		return shadowOf((WebView) ((ViewGroup) linkView).getChildAt(0)).getLastLoadedUrl();
	}

	private static void offline() {
		// With no active network info the app's connectivity checks see no network, which produces
		// the 没有网络 and 网络不可用 toasts.
		shadowOf((ConnectivityManager) XApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
	}

	private static String content(Activity a) {
		// Renders the whole screen's visible texts in list form, e.g. "[返回, 详情, ...]", so a single
		// string comparison covers header, fields and buttons.
		return texts(a.findViewById(android.R.id.content)).toString();
	}

	private static void assertShows(String expected, Supplier<String> actual) {
		try {
			// A timeout here throws from fail(); catching it and asserting again makes the failure
			// show the actual value instead of a bare timeout.
			waitFor(() -> expected.equals(actual.get()));
		} catch (AssertionError e) {
			assertEquals(expected, actual.get());
		}
	}

	private static <T extends View> T child(ViewGroup group, Class<T> cls) {
		// Only direct children are searched, in order; the first instance of the class wins.
		for (int i = 0; i < group.getChildCount(); i++) {
			if (cls.isInstance(group.getChildAt(i))) {
				return cls.cast(group.getChildAt(i));
			}
		}
		throw new AssertionError(cls);
	}

	/** A show's status (here 进行中) is written in an opaque colour. */
	private static void assertStatusVisible(View view) {
		// An alpha of 0xff means fully opaque; any transparency in the status colour fails the
		// check.
		assertEquals(0xff, Color.alpha(((TextView) view.findViewById(R.id.status)).getCurrentTextColor()));
	}

	@Test
	public void channelOpensItsScreen() {
		Activity a = open("亳州简介");
		// Web channels are told apart by the id parameter of the page they load.
		assertTrue(url(a.findViewById(R.id.webview)).endsWith("/MobiSoft/News_Content?id=1901"));
		assertTrue(url(open("旅游指南").findViewById(R.id.webview)).endsWith("id=1903"));
		for (String txt : new String[] { "特产介绍", "药都风采" }) {
			FragmentActivity f = (FragmentActivity) open(txt);
			assertTrue(f.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof TXTProductFragment);
		}
		Activity menu = open("亳州旅游");
		assertShows("[返回, 亳州旅游, 景点介绍, 风景图片, 节庆活动]", () -> content(menu));
		// Each entry is a channel name and its expected grid column count, separated by a colon;
		// for example "中药材:3" opens 中药材 and expects 3 columns.
		for (String sudo : new String[] { "中药材:3", "美食天地:4" }) {
			Activity s = open(sudo.split(":")[0]);
			GridView grid = (GridView) s.findViewById(R.id.listView);
			// The column count is read only after the adapter is set, because the screen fills its
			// grid from loaded data.
			waitFor(() -> grid.getAdapter() != null);
			assertEquals(Integer.parseInt(sudo.split(":")[1]), grid.getNumColumns());
		}
	}

	@Test
	public void tabbedChannelShowsListsPagesAndSubChannels() {
		Activity needs = open("供求信息");
		ViewGroup tabs = (ViewGroup) needs.findViewById(R.id.radioGroupTab);
		assertEquals("[供应, 求购]", texts(tabs).toString());
		// Clicking the second tab must also move the pager to page 1.
		tabs.getChildAt(1).performClick();
		ViewPager pager = (ViewPager) needs.findViewById(R.id.viewPager);
		assertEquals(1, pager.getCurrentItem());
		// The pager's child 1 is the list for the 求购 tab. The first row's texts are the title,
		// address and time.
		assertEquals("[金银花大量求购, 亳州市谯城区13号, 2013-06-13 07:30:00]", texts(loaded(pager.getChildAt(1)).get(0)).toString());
		Activity palm = open("掌上亳州");
		ViewGroup palmTabs = (ViewGroup) palm.findViewById(R.id.radioGroupTab);
		assertShows("[本地新闻, 网友热议, 城市名片, 生活服务]", () -> texts(palmTabs).toString());
		palmTabs.getChildAt(3).performClick();
		// One idle lets the tab switch build the 生活服务 page before its children are searched.
		shadowOf(Looper.getMainLooper()).idle();
		pager = (ViewPager) palm.findViewById(R.id.viewPager);
		assertTrue(url(child(pager, LinkView.class)).endsWith("News_Content?id=1905"));
		MenuListView subs = child(pager, MenuListView.class);
		assertShows("[便民资讯, 便民商家]", () -> texts(subs).toString());
		// Row 1 is 便民商家; tapping it opens a list whose first row is checked in the next activity.
		tap(rows(subs).get(1));
		assertEquals("[亳州搬家服务部, 搬家服务部，随叫随到。]", texts(loaded(next(palm).findViewById(R.id.listView)).get(0)).toString());
	}

	@Test
	public void bannerSlidesAndOpensItsPage() {
		// deepCopy keeps the added banner independent of the fifth one, so changing its id leaves
		// the original intact.
		JsonObject sixth = AppServer.table("advs").get(4).getAsJsonObject().deepCopy();
		sixth.addProperty("id", "6");
		AppServer.table("advs").add(sixth); // 6 banners: a count that does not divide 100
		MainActivity app = startApp();
		AdvView2 adv = (AdvView2) app.findViewById(R.id.adv);
		TextView title = (TextView) adv.findViewById(R.id.title);
		waitFor(adv::isShown);
		assertEquals("中华药都 养生亳州", title.getText().toString());
		// Before any slide, the gallery shows banner 1, so the tap opens the page with id=1.
		tap(adv.findViewById(R.id.gallery));
		assertEquals("http://appserver.example/MobiSoft/Adv_Page?id=1", url(next(app).findViewById(R.id.webview)));
		// Four seconds of looper time let the banner advance once, to banner 2, whose title and
		// page are checked next.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals("第29届全国中药材交易会", title.getText().toString());
		tap(adv.findViewById(R.id.gallery));
		Activity page = next(app);
		assertEquals("[返回, 详细信息, ]", content(page));
		assertEquals("http://appserver.example/MobiSoft/Adv_Page?id=2", url(page.findViewById(R.id.webview)));
		// The 掌上亳州 screen has its own title view, which shows that channel's banner title.
		assertEquals("掌上亳州 便民生活", ((TextView) open("掌上亳州").findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void homeShowsWeatherOfTheCity() {
		// Editing the stored weather before startApp makes the home screen show the changed
		// condition, which proves the text comes from the server.
		AppServer.table("weather").get(0).getAsJsonObject().getAsJsonObject("weather0").addProperty("weather", "暴雨");
		TextView weather = (TextView) startApp().findViewById(R.id.weather);
		// The expected text joins city, condition, temperature range and wind, each separated by a
		// space.
		assertShows("亳州 暴雨 31℃~20℃ 南风3-4级", () -> weather.getText().toString());
	}

	@Test
	public void listOfEachTypeShowsItsRows() {
		// Each entry holds a channel name, the expected number of loaded rows, the texts of the
		// first row, and the suffix of the details class that a tap opens.
		String[][] lists = {
				{ "新闻资讯", "12", "[利辛县举办中药材产业论坛, 利辛县举办中药材产业论坛，有关部门负责人出席。]", "News" },
				{ "图片新闻", "12", "[古井镇夜色]", "News" },
				{ "美图亳州", "6", "[魏武广场秋景, 西淝河湿地春色]", "News" },
				{ "名企推荐", "6", "[亳州华源药业（筹）, 亳州协和成药业有限公司]", "Company" },
				{ "商家黄页", "12", "[新疆亳药经销处, 亳州药材新疆经销点]", "Company" },
				{ "周边商户", "12", "[顺发药房, 亳州市谯城区光明路14号, 0558-572214]", "Company" },
				{ "亳州论坛", "12", "[城北哪里租房便宜？, 2013-06-14 20:00:00]", "Blog" },
				{ "特产商城", "6", "[古井贡酒年份原浆（敬请期待）, 暂无报价, 古井贡酒（500g装）, ￥199]", "Product" },
				{ "精品推荐", "12", "[槐花蜂蜜（特级）, ￥48]", "Product" },
				{ "展会活动", "12", "[书画展（秋季）, 2013-06-01, 进行中]", "Show" },
				{ "二手市场", "12", "[电脑九成新转让, 亳州市谯城区, 2013-06-13 18:00:00]", "Needs" },
				{ "团购", "6", "[精致洗车（高新店）, 40, ￥25, 自助烤肉（谯城店）, 79, ￥59]", "Group" },
				{ "限时抢购", "12", "[今日特价：茶具套装, 268, ￥158]", "Group" } };
		for (String[] l : lists) {
			Activity a = open(l[0]);
			ArrayList<View> rows = loaded(a.findViewById(R.id.listView));
			// Subtracting 1 drops the footer. For 新闻资讯 the comparison is "12" joined to the first
			// row's text list, with the channel name as the failure message.
			assertEquals(l[0], l[1] + l[2], rows.size() - 1 + texts(rows.get(0)).toString());
			if (l[3].equals("Show")) {
				assertStatusVisible(rows.get(0));
			}
			tap(rows.get(0));
			// The intent is only inspected, not started, so no details screen is built for these
			// rows.
			assertEquals(l[0], "base.details." + l[3] + "Details", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void listLoadsMorePagesAndReportsEmptyFailureAndNoNetwork() {
		ListView news = (ListView) open("新闻资讯").findViewById(R.id.listView);
		// A full first page ends in 查看更多, which the next tap uses to load page two.
		assertEquals("[查看更多]", texts(last(loaded(news))).toString());
		tap(last(rows(news)));
		ArrayList<View> rows = loaded(news);
		// 16 rows means 15 news items plus the footer, whose text changes to 已加载全部 once nothing
		// more remains.
		assertEquals(16, rows.size());
		assertEquals("[亳州召开经济工作会议, 亳州召开经济工作会议，有关部门负责人出席。][已加载全部]", texts(rows.get(14)).toString() + texts(last(rows)));
		// The 通知公告 channel has no rows, so its list ends at once and the app toasts 没有数据.
		assertEquals("[已加载全部]", texts(last(loaded(open("通知公告").findViewById(R.id.listView)))).toString());
		assertEquals("没有数据", toast());
		ListView used = (ListView) open("二手市场").findViewById(R.id.listView);
		loaded(used);
		// This server flag is static and is set only after the first page of 二手市场 has loaded, so
		// only the next page request fails.
		AppServer.failing = true;
		tap(last(rows(used)));
		waitForToast("获取数据失败");
		// 13 rows, 12 items plus the footer, shows that a failed page leaves the loaded rows in
		// place.
		assertEquals(13, loaded(used).size());
		offline();
		// With no network the tap only toasts and the footer stays 查看更多, so the user can retry.
		tap(last(rows(used)));
		assertEquals("没有网络", toast());
		assertEquals("[查看更多]", texts(last(rows(used))).toString());
	}

	@Test
	public void detailsOfEachTypeShowTheirFields() {
		// Each entry holds a channel name, the tail of the expected screen texts, and the web page
		// path of the description, or null where the screen has no web view.
		String[][] details = {
				{ "新闻资讯", "1, 利辛县举办中药材产业论坛, 收藏, 分享, , , 发送]", "News_Content?id=1015" },
				{ "名企推荐", "0, 亳州华源药业（筹）, 收藏, 分享, , , 发送]", "Company_Content?id=2014" },
				{ "亳州论坛", "0, 城北哪里租房便宜？, 收藏, 想问问大家，城北哪里租房便宜？谢谢！, , 发送]", null },
				{ "特产商城", "0, 古井贡酒年份原浆（敬请期待）, , 暂无报价, 0558-5600014, 拨打, 亳州市谯城区古井大道1号, 路线, 收藏, 分享, 购买, 购物车, , , 发送]", "Product_Content?id=6014" },
				{ "展会活动", "0, 书画展（秋季）, 时间：, 2013-06-01 ~ 2013-06-30, 组织者：, 亳州市会展办, 状态：, 进行中, 收藏, 分享, , , 发送]", "Show_Content?id=5014" },
				{ "二手市场", "0, 电脑九成新转让, 15855834213, 拨打, 亳州市谯城区, 收藏, 电脑九成新转让，有意者电话联系。, , 发送]", null },
				{ "团购", "0, 精致洗车（高新店）, ￥：40, ￥：25, 收藏, 分享, 购买, 购物车, , , 发送]", "Group_Content?id=7014" } };
		for (String[] d : details) {
			Activity a = details(d[0]);
			assertShows("[返回, 详情, " + d[1], () -> content(a));
			assertEquals("写评论", ((EditText) a.findViewById(R.id.comments)).getHint().toString());
			View web = a.findViewById(R.id.webview);
			// The base URL is cut off so only the page and id are compared; the channel name is
			// the failure message.
			assertEquals(d[0], d[2], web == null ? null : url(web).substring("http://appserver.example/MobiSoft/".length()));
			View logo = a.findViewById(R.id.logo);
			// The logo must be shown on every details screen except 二手市场, where it must stay
			// hidden.
			waitFor(() -> logo.isShown() != d[0].equals("二手市场"));
			if (d[0].equals("展会活动")) {
				assertStatusVisible(a.findViewById(android.R.id.content));
			}
		}
	}

	@Test
	public void leaveMessagesListTheItemsComments() {
		Activity news = details("新闻资讯");
		TextView count = (TextView) news.findViewById(R.id.header_btn_extra);
		// The header's extra button shows the comment count, 1 for this news item.
		assertShows("1", () -> count.getText().toString());
		count.performClick();
		Activity leave = next(news);
		assertEquals("留言", ((TextView) leave.findViewById(R.id.header_title)).getText().toString());
		ArrayList<View> rows = loaded(leave.findViewById(R.id.listView));
		// Two rows are the single comment and the footer.
		assertEquals(2, rows.size());
		assertEquals("[这条新闻很有用, 2013-06-15 12:00:00]", texts(rows.get(0)).toString());
	}

	@Test
	public void detailsCallAndRouteToTheItem() {
		Activity shop = details("商家黄页");
		assertShows("0991-2345678", () -> ((TextView) shop.findViewById(R.id.phone)).getText().toString());
		shop.findViewById(R.id.btnPhone).performClick();
		Intent dial = shadowOf(shop).getNextStartedActivity();
		// Action and data are joined so that one assertion checks both the dial action and the
		// tel: number.
		assertEquals(Intent.ACTION_DIAL + " tel:0991-2345678", dial.getAction() + " " + dial.getData());
		shop.findViewById(R.id.btnAddress).performClick();
		Intent maps = shadowOf(shop).getNextStartedActivity();
		assertEquals("com.google.android.apps.maps", maps.getComponent().getPackageName());
		// The destination in the route URL is the shop's coordinates, taken from its data.
		assertTrue(maps.getDataString(), maps.getDataString().contains("&daddr=43.8,87.6&"));
		offline();
		shop.findViewById(R.id.btnAddress).performClick();
		assertEquals("网络不可用，请检查网络", toast());
		// Null means going offline stopped the route from being started at all, not just reported
		// it.
		assertEquals(null, shadowOf(shop).getNextStartedActivity());
	}
}
