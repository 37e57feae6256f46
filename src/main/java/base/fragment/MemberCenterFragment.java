/*
 * Shows the member centre as a list of fixed entries inside the logged-in area that LoginFragment
 * provides. flush builds the list from a string array and a background array. onItemClick maps
 * each row position to a screen or to logging out, so the row order in the string array must match
 * the switch cases.
 */
package base.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import base.ChangePasswordActivity;
import base.MyInfoActivity;
import base.Skip;
import base.adapters.XSimpleAdapter;
import base.com.cn.R;
import base.interfaces.XClosable;
import base.os.XApplication;
import base.os.XFragmentActivity;

public class MemberCenterFragment extends LoginFragment implements
		AdapterView.OnItemClickListener {

	/**
	 * Sets up the list and header before handing over to LoginFragment.flush. The adapter is
	 * registered with addClosable so its TypedArray gets recycled.
	 */
	protected void flush() {
		ListView listView = (ListView) frameLayout.findViewById(android.R.id.list);
		MemberCenterAdapter memberCenterAdapter = new MemberCenterAdapter(getActivity());
		addClosable(memberCenterAdapter);
		listView.setAdapter(memberCenterAdapter);
		listView.setOnItemClickListener(this);
		TextView title = (TextView) frameLayout.findViewById(R.id.header_title);
		title.setText(R.string.member_title);
		super.flush();
	}

	class MemberCenterAdapter extends XSimpleAdapter implements XClosable {

		/**
		 * Backgrounds are looked up by row position, and the array is held until close recycles
		 * it.
		 */
		TypedArray backgrounds = MemberCenterFragment.this.getResources().obtainTypedArray(R.array.bg_three);

		String[] titles = MemberCenterFragment.this.getResources().getStringArray(R.array.member_strings);

		public MemberCenterAdapter(Context context) {
			super(context);
		}

		public int getCount() {
			// The row count comes from the title array alone.
			return titles.length;
		}

		protected int getResource() {
			return R.layout.member_center_item;
		}

		protected Object createViewHolder(View v) {
			// The holder is just the row's TextView, which getView reads back through getTag.
			return v.findViewById(R.id.text);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View view = bindView(convertView, parent);
			// If the array has no resource at this position, getResourceId returns the given
			// default of -1.
			view.setBackgroundResource(backgrounds.getResourceId(position, -1));
			TextView viewHolder = (TextView) view.getTag();
			viewHolder.setText(titles[position]);
			return view;
		}

		public void close() {
			backgrounds.recycle();
		}
	}

	protected int getSubResource() {
		return R.layout.fragment_member_setting;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 opens the profile screen, 1 and 2 open fragment-backed screens through Skip,
		// 3 opens password change, and 4 logs out.
		switch (position) {
		case 0:
			Intent intentInfo = new Intent(getActivity(), MyInfoActivity.class);
			startActivity(intentInfo);
			break;
		case 1:
			Skip.toActivity(getActivity(), CommentFragment.class);
			break;
		case 2:
			Skip.toActivity(getActivity(), FavoriteFragment.class);
			break;
		case 3:
			Intent intent = new Intent(getActivity(), ChangePasswordActivity.class);
			startActivity(intent);
			break;
		case 4:
			// Logging out clears the flag first. A dedicated XFragmentActivity host is then
			// closed, while an embedded fragment shows its login view again.
			XApplication.getInstance().setLogined(false);
			if (getActivity() instanceof XFragmentActivity) {
				getActivity().finish();
			} else {
				loginMain.setVisibility(View.VISIBLE);
			}
			break;
		}
	}
}
