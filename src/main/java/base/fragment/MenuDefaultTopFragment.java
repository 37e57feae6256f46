/*
 * Shows a channel's sub-menus as a row of radio-button tabs above a ViewPager, with one page per
 * Menu. MenuFragment.init loads the menus and calls onFinish, which builds the tabs and attaches
 * the adapter. The tab listener and the page listener keep tab, scroll position and page in step.
 * flushExtra records the current index and shows a header button only for blog and needs menus.
 * That button opens an editor activity for the current menu, and on RESULT_OK the current page is
 * refreshed.
 */
package base.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import base.NeedsActivity;
import base.ReportBlogActivity;
import base.Skip;
import base.bean.Menu;
import base.com.cn.R;
import base.interfaces.XClosable;
import base.util.ViewUtils;

import java.util.ArrayList;

public class MenuDefaultTopFragment extends MenuFragment {
	private ViewPager viewPager;
	private RadioGroup radioGroup;

	public void onFinish(ArrayList<Menu> data) {
		if (data == null || data.isEmpty()) {
			return;
		}
		mList = data;
		// One cached page slot per menu; pages are created lazily in instantiateItem.
		views = new View[data.size()];
		radioGroup = (RadioGroup) mainView.findViewById(R.id.radioGroupTab);
		int width = getActivity().getWindowManager().getDefaultDisplay()
				.getWidth();
		// At most three tabs fit across the screen. With a 1080 px screen and five menus, min is 3
		// and each tab is 360 px; with two menus each tab is 540 px.
		int min = Math.min(3, mList.size());
		fixedWidth = width / min;
		for (int i = 0; i < mList.size(); i++) {
			Menu val = mList.get(i);
			RadioButton radioButton = (RadioButton) LayoutInflater.from(
					getActivity()).inflate(R.layout.radio_btn_tab, radioGroup,
					false);
			RadioGroup.LayoutParams params = (RadioGroup.LayoutParams) radioButton.getLayoutParams();
			params.width = fixedWidth;
			radioButton.setText(val.title);
			// Tab ids equal list indexes, so a checked id can be used directly as a page position.
			radioButton.setId(i);
			radioGroup.addView(radioButton);
		}
		// This check happens before the listener is attached, so it neither scrolls nor changes
		// the page; flushExtra(0) sets up the first page by hand instead.
		radioGroup.check(0);
		viewPager = (ViewPager) mainView.findViewById(R.id.viewPager);
		viewPager.setAdapter(new MPagerAdapter());
		viewPager.setOnPageChangeListener(onPageChangeListener);
		radioGroup.setOnCheckedChangeListener(onCheckedChangeListener);
		flushExtra(0);
	}

	View header_btn_extra;

	/**
	 * index is read later by the header button and by onActivityResult, so it must follow the
	 * visible page.
	 */
	private void flushExtra(int position) {
		index = position;
		Menu menu = mList.get(position);
		header_btn_extra = mainView.findViewById(R.id.header_btn_extra);
		if (header_btn_extra != null) {
			header_btn_extra
					.setVisibility(menu.type.equals("blog") || menu.type.equals("needs") ? View.VISIBLE
							: View.GONE);
		}
	}

	RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		// Last checked tab; it starts at 0 to match the initial check.
		int mPosition;

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			HorizontalScrollView mHorizontalScrollView = (HorizontalScrollView) group
					.getParent();
			// Scrolls by the distance between tabs. From tab 0 to tab 2 with 360 px tabs it
			// scrolls 720 px right, and going back scrolls left by the same amount. The group's
			// parent must be a HorizontalScrollView.
			mHorizontalScrollView.smoothScrollBy(fixedWidth
					* (checkedId - mPosition), 0);
			mPosition = checkedId;
			// viewPager stays null until onFinish assigns it.
			if (viewPager != null) {
				viewPager.setCurrentItem(checkedId);
			}
		}
	};

	class MPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mList != null ? mList.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view stays cached in views, so a later instantiateItem reattaches it rather than
			// rebuilding it.
			container.removeView(views[position]);
			ViewUtils.flush(views[position]);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Only first creation registers the closable, so each page adds it once.
			if (views[position] == null) {
				Pair<XClosable, View> pair = Skip.createView(getActivity(),
						mList.get(position), container);
				views[position] = pair.second;
				if(pair.first != null){
					addClosable(pair.first);
				}
			}
			container.addView(views[position]);
			return views[position];
		}

	}

	View[] views;
	ArrayList<Menu> mList;
	/**
	 * Used only until onFinish computes a width from the screen.
	 */
	int fixedWidth = 100;
	private int index;

	protected int getResource() {
		return R.layout.fragment_menu_default_top;
	}

	ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		public void onPageSelected(int position) {
			// Refreshes the page's data, records the index, then checks the matching tab. That
			// tab's listener then scrolls the strip and asks for the same page.
			ViewUtils.notifyDataSetChanged(views[position]);
			flushExtra(position);
			radioGroup.check(position);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	@Override
	protected void init() {
		super.init();
		header_btn_extra = mainView.findViewById(R.id.header_btn_extra);
		if (header_btn_extra != null) {
			header_btn_extra.setOnClickListener(onClickListener);
		}
		Bundle bundle = getArguments();
		if(bundle != null){
			// data was set by MenuFragment.init through super.init, so its chid is available here.
			if(bundle.getBoolean("hasAdv", false)){
				ViewUtils.loadSubAdv(mainView,this, data.chid);
			}
			
		}
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// The current menu picks the editor: blog goes to the blog report screen, and any
			// other type goes to the needs screen along with its typeid.
			if (Skip.checkLogined(MenuDefaultTopFragment.this.getActivity())) {
				Menu menu = mList.get(index);
				Intent i = new Intent();
				i.putExtra("title", menu.title);
				i.putExtra("id", menu.chid);
				if(menu.type.equals("blog")){
					i.setClass(getActivity(), ReportBlogActivity.class);
				}
				else {
					i.putExtra("typeid", menu.typeid);
					i.setClass(getActivity(), NeedsActivity.class);
				}
				// Request code 1 is what onActivityResult matches.
				startActivityForResult(i, 1);
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK && requestCode == 1) {
			// Refresh errors are ignored, for example when the pages were never built.
			try {
				ViewUtils.refresh(views[index]);
			} catch (Exception e) {
			}
		}
	}
}
