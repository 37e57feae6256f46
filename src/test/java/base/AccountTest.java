/*
 * Robolectric tests that drive the account screens from the home activity against the AppServer
 * stub. They check both the toasts shown and the rows the stub's tables end up holding. The
 * helpers handle navigation: details opens a home-grid channel and then a titled list item,
 * memberCentre goes through the fourth tab to the member-centre row, tap finds a shown button by
 * its text, and field reads a string from a stub table row. Tests that need a session call login
 * first, and cart seeds two cart lines before opening the cart.
 */
package base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;

import base.com.cn.R;
import base.os.XApplication;
import base.os.XFragmentActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import stub.AppServer;

/** Login, member centre, comments, favourites, cart and orders, from MainActivity. */
public class AccountTest extends AppTestCase {

	/** Home grid channel, then the list item titled title: its details. */
	private static Activity details(String channel, String title) {
		// Each step waits for the adapter that the next lookup reads, because the lists fill
		// asynchronously and their rows would otherwise be empty.
		MainActivity app = startApp();
		GridView grid = (GridView) app.findViewById(R.id.listView);
		waitFor(() -> grid.getAdapter() != null);
		// get throws when no grid cell shows the channel text.
		rows(grid).stream().filter(r -> texts(r).contains(channel)).findFirst().get().performClick();
		Activity list = next(app);
		AdapterView<?> lv = (AdapterView<?>) list.findViewById(R.id.listView);
		waitFor(() -> lv.getAdapter().getCount() > 1);
		for (View row : rows(lv)) {
			// two-column rows hold one clickable item view per column
			View[] items = row.hasOnClickListeners() ? new View[] { row } : new View[] { ((ViewGroup) row).getChildAt(0),
					((ViewGroup) row).getChildAt(1) };
			for (View item : items) {
				if (texts(item).contains(title)) {
					item.performClick();
					return next(list);
				}
			}
		}
		// Reached when no row returned by rows carries the title.
		throw new AssertionError(title);
	}

	/** 设置 tab, row 会员中心. */
	private static Activity memberCentre() {
		MainActivity app = startApp();
		((RadioGroup) app.findViewById(R.id.radioGroupTab)).getChildAt(3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf((ListView) app.findViewById(android.R.id.list)).performItemClick(2);
		return next(app);
	}

	private static void tap(Activity a, String label) {
		View b = button(a.getWindow().getDecorView(), label);
		assertNotNull(label, b);
		b.performClick();
	}

	private static View button(View v, String label) {
		// Only shown buttons with exactly this text match. The search is depth-first in child
		// order and returns the first hit.
		if (v instanceof Button && v.isShown() && label.equals(((Button) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View b = button(((ViewGroup) v).getChildAt(i), label);
			if (b != null) {
				return b;
			}
		}
		return null;
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static List<String> screen(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	private static String field(String table, int row, String name) {
		// row is the index into the table's JSON array. Values are read as strings, so they
		// compare with strings such as "2".
		return AppServer.table(table).get(row).getAsJsonObject().get(name).getAsString();
	}

	@Test
	public void loginFromAJob() {
		// While logged out, 收藏 opens a login screen. The toasts follow LoginFragment.onClick's
		// order: empty name, empty password, then the server rejecting 654321.
		Activity item = details("特产商城", "古井贡酒（500g装）");
		tap(item, "收藏");
		Activity login = next(item);
		tap(login, "登录");
		waitForToast("用户名不能为空");
		type(login, R.id.load_userName, "test");
		tap(login, "登录");
		waitForToast("密码不能为空");
		type(login, R.id.load_userPw, "654321");
		tap(login, "登录");
		waitForToast("用户名或密码错误");
		assertFalse(XApplication.getInstance().isLogined());
		type(login, R.id.load_userPw, "123456");
		tap(login, "登录");
		waitForToast("登录成功");
		assertTrue(XApplication.getInstance().isLogined());
		assertEquals("1", XApplication.getInstance().getUid());
		// The login screen finishing matches LoginFragment's branch for a form with no sub screen;
		// "1" is the uid the stub returns for test.
		assertTrue(login.isFinishing());
	}

	@Test
	public void comment() {
		login();
		Activity news = details("新闻资讯", "利辛县举办中药材产业论坛");
		Button count = (Button) news.findViewById(R.id.header_btn_extra);
		// The header button shows the comment count. It starts at 1 and must reach 2, while the
		// new comment lands at index 2 of the comments table.
		waitFor(() -> "1".equals(count.getText().toString()));
		tap(news, "发送");
		assertEquals("内容不能为空", toast());
		type(news, R.id.comments, "论坛办得好");
		tap(news, "发送");
		waitForToast("评论成功");
		waitFor(() -> "2".equals(count.getText().toString()));
		assertEquals("论坛办得好", field("comments", 2, "content"));
		type(news, R.id.comments, "这条新闻很有用");
		tap(news, "发送");
		// A second comment by the same user on the same item is refused.
		waitForToast("用户不能进行重复评论！");
	}

	@Test
	public void favourite() {
		login();
		Activity news = details("新闻资讯", "利辛县举办中药材产业论坛");
		tap(news, "收藏");
		waitForToast("收藏成功");
		// 1015 is the id of the opened news item, the same id that appears in the shared text.
		assertEquals("1015", field("favorites", 0, "infoid"));
		tap(news, "收藏");
		waitForToast("不能重复收藏");
	}

	@Test
	public void buy() {
		login();
		Activity product = details("特产商城", "古井贡酒年份原浆（敬请期待）");
		tap(product, "购买");
		// The unpriced product is refused without waiting, so the toast is read at once.
		assertEquals("暂无报价，不能购买，敬请期待！", toast());
		Activity group = details("团购", "精致洗车（高新店）");
		tap(group, "购买");
		waitForToast("已成功添加至购物车");
		tap(group, "购买");
		waitForToast("不能重复购买");
		// The table still holds one row, so the duplicate tap added nothing; isGroup "1" marks the
		// group-buy line.
		assertEquals(1, AppServer.table("cart").size());
		assertEquals("7014", field("cart", 0, "proid"));
		assertEquals("1", field("cart", 0, "isGroup"));
	}

	@Test
	public void share() {
		login();
		Activity news = details("新闻资讯", "利辛县举办中药材产业论坛");
		tap(news, "分享");
		Intent send = shadowOf(news).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("发现一条不错的信息，分享给你们哦！利辛县举办中药材产业论坛\nhttp://appserver.example/MobiSoft/News_Content?id=1015",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	/** Details of 古井贡酒（500g装）, its cart holding it and the group 精致洗车（高新店）. */
	private static Activity cart() {
		login();
		// Table row 0 is the group item at 25 and row 1 the wine at 199, so the cart opens with a
		// total of 224.
		for (String line : new String[] { "{id:'1',uid:'1',cid:'100',proid:'7014',title:'精致洗车（高新店）',isGroup:'1',num:'1',price:'25'}",
				"{id:'2',uid:'1',cid:'100',proid:'6013',title:'古井贡酒（500g装）',isGroup:'0',num:'1',price:'199'}" }) {
			AppServer.table("cart").add(JsonParser.parseString(line));
		}
		Activity product = details("特产商城", "古井贡酒（500g装）");
		tap(product, "购物车");
		Activity shop = next(product);
		waitFor(() -> ((ListView) shop.findViewById(android.R.id.list)).getAdapter() != null);
		return shop;
	}

	private static View line(Activity shop, int i) {
		return rows((ListView) shop.findViewById(android.R.id.list)).get(i);
	}

	@Test
	public void cartLines() {
		Activity shop = cart();
		assertTrue(screen(shop).containsAll(List.of("古井贡酒（500g装）", "199", "精致洗车（高新店）", "25", "总计：￥224")));
		line(shop, 0).findViewById(R.id.add).performClick();
		waitForToast("添加成功");
		assertTrue(screen(shop).contains("总计：￥423"));
		assertEquals("2", field("cart", 1, "num"));
		line(shop, 1).findViewById(R.id.add).performClick();
		waitForToast("该产品只能购买一个");
		line(shop, 1).findViewById(R.id.sub).performClick();
		assertEquals("请直接删除改产品！", toast());
		line(shop, 0).findViewById(R.id.sub).performClick();
		waitForToast("减少成功");
		assertEquals("1", field("cart", 1, "num"));
		// Clicking the group line opens its details, which show the price 25.
		line(shop, 1).performClick();
		Activity group = next(shop);
		waitFor(() -> screen(group).contains("￥：25"));
		// Deleting the group line leaves 199 and a single table row.
		line(shop, 1).findViewById(R.id.delete).performClick();
		waitForToast("删除成功");
		assertTrue(screen(shop).contains("总计：￥199"));
		assertEquals(1, AppServer.table("cart").size());
	}

	@Test
	public void order() {
		Activity shop = cart();
		tap(shop, "下订单");
		Intent request = shadowOf(shop).peekNextStartedActivityForResult().intent;
		Activity addresses = next(shop);
		ListView list = (ListView) addresses.findViewById(android.R.id.list);
		waitFor(() -> list.getAdapter() != null);
		assertTrue(screen(addresses).contains("安徽省亳州市涡阳县涡河路8号"));
		shadowOf(list).performItemClick(1);
		// the cart screen is recreated (the phone was turned) before the address comes back
		Activity turned = Robolectric.buildActivity(XFragmentActivity.class, shop.getIntent()).setup().recreate().get();
		waitFor(() -> ((ListView) turned.findViewById(android.R.id.list)).getAdapter() != null);
		shadowOf(turned).receiveResult(request, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
		// Ordering empties the cart. The new order is table row 3 and carries the chosen address
		// as its memo.
		waitFor(() -> screen(turned).contains("购物车没有商品"));
		assertEquals(0, AppServer.table("cart").size());
		assertEquals(4, AppServer.table("orders").size());
		assertEquals("安徽省亳州市涡阳县涡河路8号", field("orders", 3, "ordermemo"));
		tap(turned, "下订单");
		assertEquals("购物车没有商品!", toast());
		tap(turned, "订单");
		Activity orders = next(turned);
		ListView ol = (ListView) orders.findViewById(android.R.id.list);
		waitFor(() -> ol.getAdapter() != null);
		// The first row shows title, order number, count, price, payment and shipping state and
		// the pay action; rows 2 and 3 check later states.
		assertEquals(List.of("古井贡酒（500g装）", field("orders", 3, "ordernum"), "1", "199", "未付款", "未发货", "付款"),
				texts(rows(ol).get(0)));
		assertEquals(List.of("已付款", "已发货", "确认收货"), texts(rows(ol).get(2)).subList(4, 7));
		assertEquals(List.of("已付款", "交易完成"), texts(rows(ol).get(3)).subList(4, 6));
	}

	@Test
	public void memberCentreAndLogout() {
		// The seeded favourite points at company 2001, so both the comment row and the favourite
		// row open that company with id 2001.
		AppServer.table("favorites").add(JsonParser.parseString(
				"{id:'1',uid:'1',cid:'100',infoid:'2001',infotype:'company',infotitle:'亳州古井药业有限公司'}"));
		Activity centre = memberCentre();
		type(centre, R.id.load_userName, "test");
		type(centre, R.id.load_userPw, "123456");
		// Here login happens in place: the menu appears in the same activity, which stays open.
		tap(centre, "登录");
		waitForToast("登录成功");
		ListView menu = (ListView) centre.findViewById(android.R.id.list);
		assertTrue(screen(centre).containsAll(List.of("我的资料", "我的评论", "我的收藏", "修改密码", "退出登录")));

		shadowOf(menu).performItemClick(0);
		Activity info = next(centre);
		waitFor(() -> screen(info).contains("张三"));
		// Fields stay disabled until 编辑 switches on editing. 保存 then posts all eight fields, and
		// the stub stores the new qq.
		assertFalse(info.findViewById(R.id.qq_e).isEnabled());
		tap(info, "编辑");
		type(info, R.id.qq_e, "987654");
		tap(info, "保存");
		waitForToast("保存成功");
		assertEquals("987654", field("users", 0, "qq"));

		String[][] lists = { { "亳州古井药业有限公司", "服务很好" }, { "亳州古井药业有限公司" } };
		for (int i = 0; i < 2; i++) {
			// Menu rows 1 and 2 are my comments and my favourites; lists[i] holds the texts
			// expected on the first row of each.
			shadowOf(menu).performItemClick(i + 1);
			Activity mine = next(centre);
			AdapterView<?> lv = (AdapterView<?>) mine.findViewById(R.id.listView);
			waitFor(() -> lv.getAdapter().getCount() > 1);
			View row = rows(lv).get(0);
			assertTrue(texts(row).containsAll(List.of(lists[i])));
			row.performClick();
			Activity company = next(mine);
			waitFor(() -> screen(company).contains("亳州古井药业有限公司"));
			assertEquals("2001", company.getIntent().getStringExtra("id"));
		}

		// Row 4 logs out, clearing the flag and closing the centre.
		shadowOf(menu).performItemClick(4);
		assertFalse(XApplication.getInstance().isLogined());
		assertTrue(centre.isFinishing());
	}

	@Test
	public void changePassword() {
		login();
		Activity centre = memberCentre();
		shadowOf((ListView) centre.findViewById(android.R.id.list)).performItemClick(3);
		Activity pw = next(centre);
		// Each case gives old, new, confirm and the expected toast, in ChangePasswordActivity's
		// check order. The toasts are read without waiting.
		String[][] cases = { { "", "", "", "旧密码不能为空" }, { "123456", "", "", "新密码不能为空" },
				{ "123456", "hua&cha+9", "abd", "两次输入的密码不一致" } };
		for (String[] c : cases) {
			type(pw, R.id.old_password, c[0]);
			type(pw, R.id.new_password, c[1]);
			type(pw, R.id.confirm, c[2]);
			tap(pw, "确定");
			assertEquals(c[3], toast());
		}
		// new_password still holds hua&cha+9 from the last case. 111111 passes the local checks,
		// so the rejection comes from the server.
		type(pw, R.id.old_password, "111111");
		type(pw, R.id.confirm, "hua&cha+9");
		tap(pw, "确定");
		waitForToast("旧密码错误");
		type(pw, R.id.old_password, "123456");
		tap(pw, "确定");
		waitForToast("修改成功");
		// The & and + survive form encoding, so the stub stores the exact password that the final
		// login uses.
		assertEquals("hua&cha+9", field("users", 0, "password"));
		assertTrue(pw.isFinishing());
		// Logging out via row 4 makes memberCentre show the login form again.
		shadowOf((ListView) centre.findViewById(android.R.id.list)).performItemClick(4);
		Activity login = memberCentre();
		type(login, R.id.load_userName, "test");
		type(login, R.id.load_userPw, "hua&cha+9");
		tap(login, "登录");
		waitForToast("登录成功");
		assertTrue(XApplication.getInstance().isLogined());
	}
}
