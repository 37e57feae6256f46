/*
 * Pager that shows ad images over a very large page range, mapping each page to an ad by page %
 * count, and that opens an ad's detail link when its image is tapped. init() must run first: it
 * stores the list, installs the adapter and starts at a page that maps to the first ad. play()
 * then advances one page every four seconds until close(), which also closes the shared
 * ImageLoader.
 */
package base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import base.Skip;
import base.bean.Adv;
import base.interfaces.XClosable;
import base.util.ImageLoader;

import java.util.ArrayList;

public class AdvViewPager extends ViewPager implements XClosable, View.OnClickListener{
	ArrayList<Adv> advs;
	public ImageLoader il;	
	public AdvViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public void close() {
		if(il != null)
			il.close();
		if(handler!=null)
			handler.removeMessages(1);
	}

	@SuppressLint("HandlerLeak")
	Handler handler = null;
	public void play(){
		if(handler!=null)
			handler.removeMessages(1);
		handler = new Handler(){
			public void handleMessage(Message msg) {
				// The step is skipped while no list is loaded, but the four-second cycle keeps
				// rescheduling itself.
				if(advs !=null)
					setCurrentItem(getCurrentItem()+1,true);
				sendEmptyMessageDelayed(1, 4000);
			}
		};
		handler.sendEmptyMessageDelayed(1, 4000);
	}
	int count;
	public void init(ArrayList<Adv> advs) {
		if(advs ==null || advs.isEmpty())
			return;
		this.advs= advs; 
		count = advs.size();
		this.setAdapter(new AdvPagerAdapter());
		// Starting without animation at 100 - 100 % count, e.g. 98 for 7 ads, leaves room to swipe
		// backwards and maps to the first ad.
		setCurrentItem(100 - 100%count,false);
	}
	@Override
	public void onClick(View v) {
		int i = getCurrentItem();
		if(i>=0)
			Skip.toLink(getContext(), "详细信息", "http://appserver.example/MobiSoft/Adv_Page?id="+advs.get(i%count).id);
	}
	class AdvPagerAdapter extends PagerAdapter{
		ViewPager.LayoutParams lp = new ViewPager.LayoutParams();
		public AdvPagerAdapter(){
			lp.height = ViewPager.LayoutParams.WRAP_CONTENT;
			lp.width =  ViewPager.LayoutParams.MATCH_PARENT;
		}
		@Override
		public CharSequence getPageTitle(int position) {
			return advs.get(position%count).title;
		}
		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0==arg1;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			
		}
		
		/**
		 * Only three ImageViews exist, reused by position % 3; each is detached before being added
		 * again, since destroyItem leaves pages attached and a view cannot have two parents.
		 */
		ImageView []iv = new ImageView[3];
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Adv  adv = advs.get(position%count);
			position %= 3;
			if(iv[position]==null){
				iv[position] = new ImageView(getContext());
				iv[position].setScaleType(ImageView.ScaleType.CENTER_CROP);
				iv[position].setOnClickListener(AdvViewPager.this);
			}
			container.removeView(iv[position]);
			container.addView(iv[position],lp);
			if(il==null)
				il = ImageLoader.getInstance(getContext());
			il.download("http://appserver.example/MobiSoftManage/upload/"+adv.logo, iv[position]);
			return iv[position];
		}
		
	}
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		  switch(ev.getAction()){  
	        case MotionEvent.ACTION_MOVE :  
	            // While dragging, the parent is told not to intercept, so an enclosing scrolling
	            // view does not steal horizontal swipes; up or cancel hands interception back.
	            this.getParent().requestDisallowInterceptTouchEvent(true);  
	            break;  
	        case MotionEvent.ACTION_UP :  
	        case MotionEvent.ACTION_CANCEL:  
	            this.getParent().requestDisallowInterceptTouchEvent(false);  
	        default:
	        	break;
	    }  
		return super.onTouchEvent(ev);
	}
}
