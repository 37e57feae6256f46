/*
 * Static navigation helpers that turn menu entries and list beans into screens. Channel menus open
 * through toActivity, which picks a fragment class from the menu's type and typeid. It launches
 * that fragment inside XFragmentActivity, with the menu under "body". List items open detail
 * activities through toDetails, where getClass maps the type to a details class. createView and
 * initView build content views in place, choosing an AbsAdapter layout and column count from the
 * same type and typeid pair.
 */
package base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import base.adapters.AbsAdapter;
import base.bean.Menu;
import base.com.cn.R;
import base.details.BlogDetails;
import base.details.CompanyDetails;
import base.details.GroupDetails;
import base.details.NeedsDetails;
import base.details.NewsDetails;
import base.details.ProductDetails;
import base.details.ShowDetails;
import base.fragment.LinkFragment;
import base.fragment.LoginFragment;
import base.fragment.MenuDefaultTopFragment;
import base.fragment.MenuListFragment;
import base.fragment.MenuSudoFragment;
import base.fragment.OneListFragment;
import base.fragment.TXTProductFragment;
import base.interfaces.XClosable;
import base.os.Configs;
import base.os.XApplication;
import base.os.XFragmentActivity;
import base.util.StringUtils;
import base.view.LinkView;
import base.view.MenuListView;
import base.view.listview.XListView;

import java.io.Serializable;
import java.util.ArrayList;

public class Skip {

    /**
     * txt menus show their content in a LinkView, and menu menus load sub-channels by chid. Only
     * the list branch produces an XClosable, so the pair's first element is null for the other
     * two.
     */
    public static Pair<XClosable, View> createView(Context mContext, Menu menu, ViewGroup parent) {

        XClosable xClosable = null;
        View view;
        String type = menu.type;


        if ("txt".equals(type)) {
            LinkView lv = (LinkView) LayoutInflater.from(mContext).inflate(R.layout.link_view, parent, false);
            lv.load(menu.content);
            view = lv;
        } else if ("menu".equals(type)) {
            MenuListView menuListView = (MenuListView) LayoutInflater.from(mContext).inflate(R.layout.menu_list_view, parent, false);
            menuListView.load(menu.chid);
            view = menuListView;
        } else {
            final XListView xlistview = (XListView) LayoutInflater.from(mContext).inflate(R.layout.xlistview, parent, false);
            xClosable = initView(mContext, xlistview, menu);
            view = xlistview;
        }

        return Pair.create(xClosable, view);
    }

    public static <T> XClosable initView(Context context, XListView list, Menu menu) {

        // The defaults of one column and layout 0 remain for any type or typeid not matched below.
        int rowCount = 1, layout = 0;

        String type = menu.type;
        // Parsed with 0 as the default. A typeid of 0 selects two columns for product, group and
        // company.
        int typeid = StringUtils.toInteger(menu.typeid, 0);

        if ("news".equals(type)) {
            // 新闻
            layout = R.xml.adapter_list_news;
        } else if ("image".equals(type)) {
            // 图片listImg列表 ListView 单个，多个
            if (typeid == 1) {
                layout = R.xml.adapter_list_image1;
                rowCount = 2;
            } else {
                layout = R.xml.adapter_list_image0;
            }
        } else if ("company".equals(type)) {
            if (typeid == 0) {
                layout = R.xml.adapter_list_company0;
                rowCount = 2;
            } else if (typeid == 1) {
                layout = R.xml.adapter_list_company1;
            } else if (typeid == 2) {
                layout = R.xml.adapter_list_company2;
            }
        } else if ("blog".equals(type)) {
            layout = R.xml.adapter_list_blog;
        } else if ("product".equals(type)) {
            // 产品
            layout = R.xml.adapter_list_product;
            rowCount = typeid == 0 ? 2 : 1;
        } else if ("show".equals(type)) {
            // 活动展会
            layout = R.xml.adapter_list_show;
        } else if ("needs".equals(type)) {
            // 供求
            layout = R.xml.adapter_list_needs;
        } else if ("group".equals(type)) {
            // 集团简介
            rowCount = typeid == 0 ? 2 : 1;
            layout = R.xml.adapter_list_group;
        }

        // In PPT mode, a per-channel layout from Configs.viewXml replaces the one chosen above
        // unless it is absent or 0; the column count is kept either way.
        if (Configs.isPPT) {
            final Integer xml = Configs.viewXml.get(menu.chid);

            if (xml != null && xml != 0) {
                layout = xml;
            }
        }

        return new AbsAdapter<>(context, layout, rowCount, menu).setView(list);
    }

    /**
     * 跳转到登陆
     */
    public static boolean checkLogined(final Context mContext) {
        boolean logined;
        
        if (XApplication.getInstance().isLogined()) {
            logined = true;
        } else {
            toActivity(mContext, LoginFragment.class);
            logined = false;
        }

        return logined;
    }

    /**
     * Wraps the url as the content of a new Menu, which LinkFragment receives under "body".
     */
    public static void toLink(Context mContext, String title, String url) {
        Menu menu = new Menu();
        menu.title = title;
        menu.content = url;

        Bundle args = new Bundle();
        args.putSerializable("body", menu);

        toActivity(mContext, LinkFragment.class, args);
    }

    /**
     * All fragment screens share XFragmentActivity; the fragment class is passed under "class",
     * and extras are merged only when given.
     */
    public static void toActivity(Context mContext, Class<?> xfragment, Bundle args) {
        final Intent intent = new Intent(mContext, XFragmentActivity.class);
        intent.putExtra("class", xfragment);
        
        if (args != null) {
            intent.putExtras(args);
        }
        mContext.startActivity(intent);
    }

    public static void toActivity(Context mContext, Class<?> xfragment) {
        toActivity(mContext, xfragment, null);
    }

    /**
     * Same as the Context version, but started for a result, so the calling activity's
     * onActivityResult receives requestCode.
     */
    public static void toActivity(Activity mContext, Class<?> xfragment, Bundle args, int requestCode) {
        final Intent intent = new Intent(mContext, XFragmentActivity.class);
        intent.putExtra("class", xfragment);
        
        if (args != null) {
            intent.putExtras(args);
        }
        mContext.startActivityForResult(intent, requestCode);
    }

    /**
     * For menu: typeid 0 opens MenuDefaultTopFragment, 2 or 3 opens MenuSudoFragment with typeId
     * added, and others open MenuListFragment. For txt: 1 or 3 opens TXTProductFragment and others
     * open LinkFragment. For needs: 0 gets two generated sub-channels and MenuDefaultTopFragment.
     * Every other case opens OneListFragment.
     */
    public static void toActivity(Context mContext, Menu menu, boolean hasAdv) {
        final Bundle args = new Bundle();
        if (hasAdv) {
            args.putBoolean("hasAdv", true);
        }

        Class<?> xfragment;

        String type = menu.type;
        int typeId = StringUtils.toInteger(menu.typeid, 0);

        if ("menu".equals(type)) {
            if (typeId == 0) {
                xfragment = MenuDefaultTopFragment.class;
            } else if (typeId == 2 || typeId == 3) {
                args.putInt("typeId", typeId);
                xfragment = MenuSudoFragment.class;
            } else {
                xfragment = MenuListFragment.class;
            }
        } else if ("txt".equals(type)) {
            if (typeId == 1) {
                xfragment = TXTProductFragment.class;
            } else if (typeId == 2) {
                xfragment = LinkFragment.class;
            } else if (typeId == 3) {
                xfragment = TXTProductFragment.class;
            } else {
                xfragment = LinkFragment.class;
            }
        } else if ("needs".equals(type)) {
            if (typeId == 0) {
                // Mutates the caller's Menu and replaces any son list it already had.
                menu.son = getChannls(menu.chid);
                xfragment = MenuDefaultTopFragment.class;
            } else {
                xfragment = OneListFragment.class;
            }
        } else {
            xfragment = OneListFragment.class;
        }

        args.putSerializable("body", menu);
        toActivity(mContext, xfragment, args);
    }

    public static void toActivity(Context mContext, Menu menu) {
        toActivity(mContext, menu, false);
    }

    /**
     * Builds the two fixed needs sub-channels for one chid: typeid 1 titled 供应 and typeid 2 titled
     * 求购. Both have type needs, so opening either later takes the non-zero needs branch to
     * OneListFragment.
     */
    private final static ArrayList<Menu> getChannls(String chid) {
        ArrayList<Menu> sons = new ArrayList<Menu>(2);

        Menu menu0 = new Menu();
        menu0.chid = chid;
        menu0.type = "needs";
        menu0.typeid = "1";
        menu0.title = "供应";
        sons.add(menu0);

        Menu menu = new Menu();
        menu.chid = chid;
        menu.type = "needs";
        menu.typeid = "2";
        menu.title = "求购";
        sons.add(menu);

        return sons;
    }

    /**
     * news and image share NewsDetails; any type not listed here returns null.
     */
    public static Class<?> getClass(String type) {
        Class<?> xfragment = null;
        if (type.equals("company")) {
            xfragment = CompanyDetails.class;
        } else if (type.equals("news") || type.equals("image")) {
            xfragment = NewsDetails.class;
        } else if (type.equals("blog")) {
            xfragment = BlogDetails.class;
        } else if (type.equals("needs")) {
            xfragment = NeedsDetails.class;
        } else if (type.equals("show")) {
            xfragment = ShowDetails.class;
        } else if (type.equals("product")) {
            xfragment = ProductDetails.class;
        } else if (type.equals("group")) {
            xfragment = GroupDetails.class;
        }

        return xfragment;
    }

    /**
     * Opens details by id: the target activity receives the id, title and type extras.
     */
    public static void toDetails(Context context, String type, String linkId, String title) {
        final Intent intent = new Intent(context, getClass(type));
        intent.putExtra("id", linkId);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Passes the whole bean under "body", together with the type. OnClickBinder uses this for
     * beans other than menus, comments and favorites, and OnClickImageBinder uses it with the type
     * "image".
     */
    public static void toDetails(Context context, Serializable array, String type) {
        final Intent intent = new Intent(context, getClass(type));
        intent.putExtra("body", array);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
}
