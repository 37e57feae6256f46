/*
 * Shows sub-channels as a plain list by handing the menus given to onFinish straight to the
 * MenuListView, which builds its own adapter.
 */
package base.fragment;

import base.bean.Menu;
import base.com.cn.R;
import base.view.MenuListView;

import java.util.ArrayList;

/**
 * 子栏目列表
 */
public class MenuListFragment extends MenuFragment {

	@Override
	protected int getResource() {
		return R.layout.fragment_menu_list;
	}

	@Override
	public void onFinish(ArrayList<Menu> menus) {
		((MenuListView) mainView.findViewById(R.id.listView)).onFinish(menus);
	}
}
