/*
 * Ad banner like AdvView but driven by an AdvViewPager. flush() hands the list to the pager and
 * installs a page listener that keeps the title and dot indicator in step with the page, wrapping
 * the page index into the list with modulo. play() and close() only forward to the pager.
 */
package base.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.bean.Adv;
import base.com.cn.R;
import base.interfaces.XClosable;

import java.util.ArrayList;

public class AdvView2 extends LinearLayout implements XClosable{

	private PointIndicator  mPointIndicator;
	private AdvViewPager      mAdvViewPager;   
	private TextView        mAdvTitle;  
	public AdvView2(Context context, AttributeSet attrs) {  
		super(context, attrs);    
	}  
	@Override  
	protected void onFinishInflate() {  
		super.onFinishInflate();   
		mAdvViewPager     = (AdvViewPager)findViewById(R.id.gallery);
		mPointIndicator = (PointIndicator)findViewById(R.id.pointIndicator);  
		mAdvTitle = (TextView)findViewById(R.id.title);  
	}  
	public void flush(final ArrayList<Adv> advs) {  
		if(advs ==null || advs.isEmpty())
			return;
		final int count = advs.size();
		mAdvViewPager.init(advs);
		mAdvViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int position) {
				// Page 0 is the left edge of the pager's index range, so reaching it jumps to 100
				// - 100 % count, e.g. 99 for 3 ads, which again maps to the first ad.
				if (position == 0) {
					mAdvViewPager.setCurrentItem(100 - 100 % count);
				}
				position = position % count;
				mAdvTitle.setText(advs.get(position).title);
				mPointIndicator.setSelection(position);
			}
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			public void onPageScrollStateChanged(int arg0) {}
		});
		mAdvTitle.setText(advs.get(0).title);
		mPointIndicator.setCount(advs.size());  
		mPointIndicator.setSelection(0); 
		this.setVisibility(VISIBLE);  
	} 
	@Override
	public void close() {
		if(mAdvViewPager != null)
			mAdvViewPager.close();
	}
	public void play(){
		if(mAdvViewPager !=null)
			mAdvViewPager.play();
	}
}
