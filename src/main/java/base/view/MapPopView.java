/*
 * Map popup that shows a company's name and forwards its two buttons to MapFragment.route() and
 * details() with the current Company.
 */
package base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.bean.Company;
import base.com.cn.R;
import base.fragment.MapFragment;

public class MapPopView extends LinearLayout{
	private MapFragment mapFragment;
	TextView title;

	public MapPopView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Both listeners read mapFragment and data at tap time, so setMapFragment() and
		// setCompanyBean() must be called before the buttons are pressed.
		findViewById(R.id.btn_route).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mapFragment.route(data);
			}
		});	
		findViewById(R.id.btn_the_company).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mapFragment.details(data);
			}
		});
		title = (TextView) findViewById(R.id.textName);
	}
	private Company data;
	public Company getCompanyBean() {
		return data;
	}
	/**
	 * Needs a non-null bean and an inflated view, since title is only found in onFinishInflate.
	 */
	public void setCompanyBean(Company companyBean) {
		data = companyBean;
		title.setText(data.title);
	}
	public MapFragment getMapFragment() {
		return mapFragment;
	}
	public void setMapFragment(MapFragment mapFragment) {
		this.mapFragment = mapFragment;
	}
	
}
