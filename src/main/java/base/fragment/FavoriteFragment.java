/*
 * Shows the user's favorites in one list: a TaskAdapter built from the favorite task id and its
 * row XML is attached to the list view and registered, so it closes with the view.
 */
package base.fragment;

import android.widget.TextView;

import base.adapters.TaskAdapter;
import base.com.cn.R;
import base.os.XFragment;

/**
 * 我的收藏
 */
public class FavoriteFragment extends XFragment {

	@Override
	protected int getResource() {
		return R.layout.fragment_one_list;
	}

	@Override
	protected void init() {
		((TextView) mainView.findViewById(R.id.header_title)).setText("我的收藏");
		addClosable(new TaskAdapter<Object>(R.id.task_favorite, getActivity(), R.xml.adapter_list_favorite)
				.setView(mainView.findViewById(R.id.listView)));
	}
}
