/*
 * Builds the home screen from three independent requests, each registered to close with the view:
 * banner ads, an optional weather line and the top-level menu grid. Ads are recorded in Configs
 * and handed to the banner callback. Weather runs only when the weather boolean resource is true.
 * The menu list arrives in onFinish.
 */
package base.fragment;

import android.widget.GridView;
import android.widget.TextView;

import base.bean.Adv;
import base.bean.Menu;
import base.bean.WeatherInfo;
import base.bean.WeatherJson;
import base.com.cn.R;
import base.interfaces.Callback;
import base.os.Configs;
import base.os.XFragment;
import base.task.GetAdvByCid;
import base.task.GetMenuByCid;
import base.task.GetWeather;
import base.util.ViewUtils;
import base.view.MenuListView;

import java.util.ArrayList;

/**
 * 首页: 广告, 天气, 栏目
 */
public class HomeFragment extends XFragment implements Callback<ArrayList<Menu>> {

	@Override
	protected int getResource() {
		return R.layout.fragment_home;
	}

	@Override
	protected void init() {
		((TextView) mainView.findViewById(R.id.header_title)).setText(R.string.app_name);
		final Callback<ArrayList<Adv>> banner = ViewUtils.getCallbackAdv(mainView, this);
		addClosable(new GetAdvByCid(new Callback<ArrayList<Adv>>() {
			@Override
			public void onFinish(ArrayList<Adv> advs) {
				// Records which channels have ads before the banner shows them.
				Configs.setAdvs(advs);
				banner.onFinish(advs);
			}
		}).execute());
		if (getResources().getBoolean(R.bool.weather)) {
			addClosable(new GetWeather(new Callback<WeatherJson>() {
				@Override
				public void onFinish(WeatherJson t) {
					// A null response or a missing first day leaves the weather text untouched.
					WeatherInfo today = t == null ? null : t.getWeather0();
					if (today != null) {
						((TextView) mainView.findViewById(R.id.weather)).setText(t.getCity().name + " " + today.weather
								+ " " + today.temp + " " + today.wind);
					}
				}
			}).execute(getString(R.string.city)));
		}
		addClosable(new GetMenuByCid(this).execute());
	}

	@Override
	public void onFinish(ArrayList<Menu> menus) {
		// A null menu list leaves the grid without an adapter; a created adapter is registered so
		// it closes with the view.
		if (menus != null) {
			MenuListView.ListAdapter<Menu> adapter = new MenuListView.ListAdapter<Menu>(getActivity(),
					R.xml.adapter_grid_menu, menus);
			addClosable(adapter);
			((GridView) mainView.findViewById(R.id.listView)).setAdapter(adapter);
		}
	}
}
