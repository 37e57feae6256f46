/*
 * Shows a web page for the Menu passed in the body argument: its title fills the header, and its
 * content is loaded as the address into the LinkView.
 */
package base.fragment;

import android.widget.TextView;

import base.bean.Menu;
import base.com.cn.R;
import base.os.XFragment;
import base.view.LinkView;

/**
 * 网页: 参数 "body" 的 title 和 content(地址)
 */
public class LinkFragment extends XFragment {

	@Override
	protected int getResource() {
		return R.layout.fragment_link;
	}

	@Override
	protected void init() {
		Menu menu = (Menu) getArguments().getSerializable("body");
		((TextView) mainView.findViewById(R.id.header_title)).setText(menu.title);
		((LinkView) mainView.findViewById(R.id.webview)).load(menu.content);
	}
}
