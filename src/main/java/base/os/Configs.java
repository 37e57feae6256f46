package base.os;

import android.content.Context;
import android.content.res.Resources;

import base.bean.Adv;
import base.com.cn.R;

import java.util.ArrayList;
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
		if (advs != null) {
			for (Adv adv : advs) {
				advSets.add(adv.chid);
			}
		}
	}

	/** 接口名前缀 */
	public static String getHeader(String type) {
		if ("news".equals(type) || "image".equals(type)) {
			return "News";
		} else if ("company".equals(type)) {
			return "Company";
		} else if ("blog".equals(type)) {
			return "Blog";
		} else if ("needs".equals(type)) {
			return "Needs";
		} else if ("show".equals(type)) {
			return "Show";
		} else if ("product".equals(type)) {
			return "Product";
		} else if ("group".equals(type)) {
			return "Group";
		}
		return null;
	}

	/** 列表的解析类型 */
	public static int getListType(String type) {
		if ("news".equals(type) || "image".equals(type)) {
			return R.id.string_list_news;
		} else if ("company".equals(type)) {
			return R.id.string_list_company;
		} else if ("blog".equals(type)) {
			return R.id.string_list_blog;
		} else if ("needs".equals(type)) {
			return R.id.string_list_needs;
		} else if ("show".equals(type)) {
			return R.id.string_list_show;
		} else if ("product".equals(type)) {
			return R.id.string_list_pro;
		} else if ("group".equals(type)) {
			return R.id.string_list_group;
		}
		return 0;
	}

	/** 单条的解析类型 */
	public static int getType(String type) {
		if ("news".equals(type) || "image".equals(type)) {
			return R.id.string_news;
		} else if ("company".equals(type)) {
			return R.id.string_company;
		} else if ("blog".equals(type)) {
			return R.id.string_blog;
		} else if ("needs".equals(type)) {
			return R.id.string_needs;
		} else if ("show".equals(type)) {
			return R.id.string_show;
		} else if ("product".equals(type)) {
			return R.id.string_pro;
		} else if ("group".equals(type)) {
			return R.id.string_group;
		}
		return 0;
	}
}
