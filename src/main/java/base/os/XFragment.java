package base.os;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import base.interfaces.XClosable;

import java.util.ArrayList;

/**
 * Fragment 基类: 加载 getResource() 的界面后调用 init(), 界面销毁时关闭登记的任务和适配器
 */
public abstract class XFragment extends Fragment {
	protected View mainView;
	private final ArrayList<XClosable> closables = new ArrayList<XClosable>();
	private ProgressDialog dialog;

	protected abstract int getResource();

	protected void init() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (getResource() != 0) {
			mainView = inflater.inflate(getResource(), container, false);
			init();
		}
		return mainView;
	}

	public void addClosable(XClosable closable) {
		if (closable != null) {
			closables.add(closable);
		}
	}

	@Override
	public void onDestroyView() {
		for (XClosable closable : closables) {
			closable.close();
		}
		closables.clear();
		onfinishDialog();
		super.onDestroyView();
	}

	public void onCreateDialog(String msg) {
		if (dialog == null) {
			dialog = new ProgressDialog(getActivity());
			dialog.setCancelable(false);
		}
		dialog.setMessage(msg);
		dialog.show();
	}

	public void onfinishDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
