/*
 * Hosts the four bottom tabs: checking a radio button builds a new instance of the fragment class
 * at the same index in TABS and swaps it into the content area. The first tab is checked only on a
 * fresh start, so its listener fires once from onCreate.
 */
package base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import base.com.cn.R;
import base.fragment.HomeFragment;
import base.fragment.MapFragment;
import base.fragment.MapSearchFragment;
import base.fragment.SettingFragment;
import base.os.XActivity;

/**
 * 主界面: 首页, 地图, 周边, 设置
 */
public class MainActivity extends XActivity implements RadioGroup.OnCheckedChangeListener {
	/**
	 * Order must match the radio buttons in the tab group, because the checked button's child
	 * index picks the class; e.g. the third button opens MapSearchFragment.
	 */
	private static final Class<?>[] TABS = { HomeFragment.class, MapFragment.class, MapSearchFragment.class,
			SettingFragment.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		RadioGroup tabs = (RadioGroup) findViewById(R.id.radioGroupTab);
		tabs.setOnCheckedChangeListener(this);
		// Checking only when there is no saved state leaves a restored fragment in place instead
		// of replacing it with a new one.
		if (savedInstanceState == null) {
			((RadioButton) tabs.getChildAt(0)).setChecked(true);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int index = group.indexOfChild(group.findViewById(checkedId));
		try {
			// newInstance needs a public no-argument constructor on each class; a fresh fragment
			// is built on every check, so tab state is not kept.
			Fragment fragment = (Fragment) TABS[index].newInstance();
			getSupportFragmentManager().beginTransaction().replace(R.id.realtabcontent, fragment).commit();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
