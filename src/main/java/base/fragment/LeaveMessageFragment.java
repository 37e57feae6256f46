/*
 * Lists the messages left on one record. The type and id arguments go to a TaskAdapter along with
 * its task id and row XML, and the adapter is attached to the list and closed with the view; the
 * fragment needs an arguments bundle.
 */
package base.fragment;

import android.widget.TextView;

import base.adapters.TaskAdapter;
import base.com.cn.R;
import base.os.XFragment;

/**
 * 一条信息的留言: 参数 "type", "id"
 */
public class LeaveMessageFragment extends XFragment {

	@Override
	protected int getResource() {
		return R.layout.fragment_one_list;
	}

	@Override
	protected void init() {
		((TextView) mainView.findViewById(R.id.header_title)).setText("留言");
		addClosable(new TaskAdapter<Object>(R.id.task_leave_message, getActivity(), R.xml.adapter_list_leave_message,
				getArguments().getString("type"), getArguments().getString("id"))
				.setView(mainView.findViewById(R.id.listView)));
	}
}
