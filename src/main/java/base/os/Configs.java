/*
 * Holds app-wide settings as static fields. init copies the merchant id and feature flags from
 * resources and builds the share address from that id, so it must run before anything reads them.
 * setAdvs collects the channel ids that have ads. The type lookups map a data type name to an
 * interface name prefix and to list and single-item parse type ids through four arrays indexed
 * alike.
 */
package base.os;

import android.content.Context;
import android.content.res.Resources;

import base.bean.Adv;
import base.com.cn.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 应用配置, 由 XApplication 启动时从资源读取
 */
public class Configs {
	/** 商户ID */
	public static String CID;
	public static boolean isPlay;
	public static boolean isHasAdv;
	public static boolean isLimited;
	public static boolean isPPT;
	public static boolean isShop;
	/** 地域范围 */
	public static String area = "";
	/** 有广告的栏目 */
	public static Set<String> advSets = new HashSet<String>();
	/** 栏目ID -> 列表xml */
	public static Map<String, Integer> viewXml = new HashMap<String, Integer>();
	public static String URL_SHARE_SOFTWARE;

	/**
	 * Package-private, so only classes in base.os can call it.
	 */
	static void init(Context context) {
		Resources res = context.getResources();
		CID = res.getString(R.string.CID);
		isPlay = res.getBoolean(R.bool.isPlay);
		isHasAdv = res.getBoolean(R.bool.ishasadv);
		isLimited = res.getBoolean(R.bool.limited);
		isPPT = res.getBoolean(R.bool.ppt);
		isShop = res.getBoolean(R.bool.shop);
		URL_SHARE_SOFTWARE = "http://appserver.example/MobiSoft/Ver_Down?cid=" + CID;
	}

	/** 记下有广告的栏目 */
	public static void setAdvs(ArrayList<Adv> advs) {
		// The set only grows: ads from a later load are added without removing channels from
		// earlier ones, and a null list changes nothing.
		if (advs != null) {
			for (Adv adv : advs) {
				advSets.add(adv.chid);
			}
		}
	}

	/** 数据类型, 及其接口名前缀, 列表和单条的解析类型(图片即新闻) */
	private static final String[] TYPES = { "news", "image", "company", "blog", "needs", "show", "product", "group" };
	/**
	 * HEADERS, LIST_TYPES and ITEM_TYPES must stay aligned by index with TYPES; image reuses the
	 * news prefix and parse types, so both map alike.
	 */
	private static final String[] HEADERS = { "News", "News", "Company", "Blog", "Needs", "Show", "Product", "Group" };
	private static final int[] LIST_TYPES = { R.id.string_list_news, R.id.string_list_news, R.id.string_list_company,
			R.id.string_list_blog, R.id.string_list_needs, R.id.string_list_show, R.id.string_list_pro,
			R.id.string_list_group };
	private static final int[] ITEM_TYPES = { R.id.string_news, R.id.string_news, R.id.string_company, R.id.string_blog,
			R.id.string_needs, R.id.string_show, R.id.string_pro, R.id.string_group };

	/** 接口名前缀 */
	public static String getHeader(String type) {
		// indexOf compares with equals, so a null or unknown type gives -1 and returns null here;
		// e.g. product is index 6 and gives Product.
		int i = Arrays.asList(TYPES).indexOf(type);
		return i < 0 ? null : HEADERS[i];
	}

	/** 列表的解析类型 */
	public static int getListType(String type) {
		int i = Arrays.asList(TYPES).indexOf(type);
		// An unknown type gives 0 instead of a resource id.
		return i < 0 ? 0 : LIST_TYPES[i];
	}

	/** 单条的解析类型 */
	public static int getType(String type) {
		int i = Arrays.asList(TYPES).indexOf(type);
		return i < 0 ? 0 : ITEM_TYPES[i];
	}
}
