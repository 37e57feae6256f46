/*
 * A list that loads sub-channels itself: load starts GetMenuById for a channel id with this view
 * as callback, and onFinish installs a ListAdapter over the result using the menu row XML.
 * Fragments also use ListAdapter for grids; it serves a fixed list and leaves row building to the
 * XML-described UI from XmlAdapter.
 */
package base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import base.adapters.XmlAdapter;
import base.bean.Menu;
import base.bean.XBean;
import base.com.cn.R;
import base.interfaces.Callback;
import base.task.GetMenuById;

import java.util.ArrayList;

/**
 * 子栏目列表, 点击打开栏目
 */
public class MenuListView extends ListView implements Callback<ArrayList<Menu>> {

	public MenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void load(String chid) {
		new GetMenuById(this).execute(chid);
	}

	@Override
	public void onFinish(ArrayList<Menu> menus) {
		// A null list keeps any existing adapter.
		if (menus != null) {
			setAdapter(new ListAdapter<Menu>(getContext(), R.xml.adapter_list_menu, menus));
		}
	}

	/** 固定数据的 xml 适配器 */
	public static class ListAdapter<T extends XBean> extends XmlAdapter {
		/**
		 * Stored by reference, not copied.
		 */
		final ArrayList<T> list;

		public ListAdapter(Context context, int xmlId, ArrayList<T> list) {
			super(context, xmlId);
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// xAdapterUI comes from XmlAdapter and builds or reuses the row view for the item.
			return xAdapterUI.getView(list.get(position), convertView, parent);
		}
	}
}
