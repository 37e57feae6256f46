/*
 * Base for fragments whose content is a list of sub-menus. init resolves the parent Menu from the
 * arguments and sets the header title. It then delivers the children to onFinish, either at once
 * or after a GetMenuById fetch by chid.
 */
package base.fragment;

import android.widget.TextView;

import base.bean.Menu;
import base.com.cn.R;
import base.interfaces.Callback;
import base.os.XFragment;
import base.task.GetMenuById;

import java.util.ArrayList;

public abstract class MenuFragment extends XFragment implements
		Callback<ArrayList<Menu>> {

	Menu data;

	protected void init() {
		if (getArguments() != null) {
			// A serialized Menu under "body" takes precedence; otherwise a Menu is built from
			// separate chid and title strings.
			data = (Menu) getArguments().getSerializable("body");
			if(data == null){
				data = new Menu();
				data.chid = getArguments().getString("chid");
				data.title = getArguments().getString("title");
			}
		}
		TextView tv = (TextView) mainView.findViewById(R.id.header_title);
		if (tv != null) {
			tv.setText(data.title);
		}
		// Children already inside the Menu skip the fetch, and subclasses get the same onFinish
		// call either way.
		if (data.son == null) {
			new GetMenuById(this).execute(data.chid);
		} else {
			onFinish(data.son);
		}
	}
}
