/*
 * Base fragment. onCreateView inflates the layout from getResource and calls init, where
 * subclasses start tasks and register them with addClosable. onDestroyView closes every registered
 * item, clears the list and hides the wait dialog. A getResource of 0 skips both steps and returns
 * a null view.
 */
package base.os;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import base.interfaces.XClosable;

import java.util.ArrayList;

/**
 * Fragment 基类(放在 XActivity 中): 加载 getResource() 的界面后调用 init(), 界面销毁时关闭登记的任务和适配器
 */
public abstract class XFragment extends Fragment {
	protected View mainView;
	private final ArrayList<XClosable> closables = new ArrayList<XClosable>();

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
		// Null is ignored, so callers can pass results that may be null.
		if (closable != null) {
			closables.add(closable);
		}
	}

	@Override
	public void onDestroyView() {
		for (XClosable closable : closables) {
			closable.close();
		}
		// Clearing lets the list fill again when the view is created again.
		closables.clear();
		onfinishDialog();
		super.onDestroyView();
	}

	/** 等待对话框, 由所在的 XActivity 显示 */
	public void onCreateDialog(String msg) {
		((XActivity) getActivity()).onCreateDialog(msg);
	}

	public void onfinishDialog() {
		// The fragment may already be detached, and then there is no activity to ask.
		if (getActivity() != null) {
			((XActivity) getActivity()).onfinishDialog();
		}
	}
}
