/*
 * Shows one channel's record list: the Menu in the body argument titles the page, and
 * Skip.initView prepares the paging list for it, returning an object registered for closing with
 * the view.
 */
package base.fragment;

import android.widget.TextView;

import base.Skip;
import base.bean.Menu;
import base.com.cn.R;
import base.os.XFragment;
import base.view.listview.XListView;

/**
 * 一个栏目的数据列表
 */
public class OneListFragment extends XFragment {

	@Override
	protected int getResource() {
		return R.layout.fragment_one_list;
	}

	@Override
	protected void init() {
		Menu menu = (Menu) getArguments().getSerializable("body");
		((TextView) mainView.findViewById(R.id.header_title)).setText(menu.title);
		addClosable(Skip.initView(getActivity(), (XListView) mainView.findViewById(R.id.listView), menu));
	}
}
