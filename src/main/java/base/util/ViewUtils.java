/*
 * Helps list and banner views in a fragment. getAdapter finds the XListViewAdapter behind an
 * XListView, and the three small methods before it forward refresh, flush and change notices to
 * it, doing nothing when none is found. getCallbackAdv builds a callback that fills the AdvView2
 * with id adv. loadAdv and loadSubAdv start a fetch with that callback and register the task with
 * the fragment so it can be closed.
 */
package base.util;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import base.adapters.XListViewAdapter;
import base.bean.Adv;
import base.com.cn.R;
import base.interfaces.Callback;
import base.os.Configs;
import base.os.XApplication;
import base.os.XFragment;
import base.task.GetAdvByCid;
import base.task.GetAdvById;
import base.view.AdvView2;
import base.view.listview.XListView;

import java.util.ArrayList;

public class ViewUtils {


	public static void refresh(View view){
		XListViewAdapter<?> adapter=getAdapter(view);
		if(adapter!=null){
			adapter.onRefresh();
		}
	}
	public static void flush(View view){
		XListViewAdapter<?> adapter=getAdapter(view);
		if(adapter!=null){
			adapter.flush();
		}
	}
	public static void notifyDataSetChanged(View view){
		XListViewAdapter<?> adapter=getAdapter(view);
		if(adapter!=null){
			adapter.notifyDataSetChanged();
		}
	}
	/**
	 * Returns null for any other view or adapter kind. A ListView with header or footer views
	 * wraps its adapter in HeaderViewListAdapter, so this unwraps it first. Any exception, such as
	 * a failed cast, is swallowed and also gives null.
	 */
	public static XListViewAdapter<?> getAdapter(View view){
		try{
			if(view instanceof XListView){
				XListView listView=(XListView) view;
				ListAdapter adapter=listView.getAdapter();
				if(adapter instanceof HeaderViewListAdapter){
					HeaderViewListAdapter headerViewListAdapter=(HeaderViewListAdapter) adapter;
					return (XListViewAdapter<?>) headerViewListAdapter.getWrappedAdapter();
				}
				else if(adapter instanceof XListViewAdapter){
					return (XListViewAdapter<?>) adapter;
				}
			}
		}
		catch(Exception e){}
		return null;
	}

	/**
	 * Returns null when the layout has no adv view, so callers skip the request entirely.
	 */
	public static Callback<ArrayList<Adv>> getCallbackAdv(View mainView , XFragment xFragment ){
		final AdvView2 adv=(AdvView2) mainView.findViewById(R.id.adv);
		if(adv!=null){
			Callback<ArrayList<Adv>> callback=new Callback<ArrayList<Adv>>()
			{
				@Override
				public void onFinish(ArrayList<Adv> t) {
					// An empty or null result leaves the banner as it is, not shown.
					if(t!=null&&t.isEmpty()==false){
						// Half the screen width: a width of 720 gives a height of 360.
						adv.getLayoutParams().height=XApplication.Width>>1;
						adv.flush(t);
						if (Configs.isPlay) {
							adv.play();
						}
						adv.setVisibility(View.VISIBLE);
						// The banner is registered with the fragment only once data has arrived.
						xFragment.addClosable(adv);
					}
				}
			};
			return callback;
		}
		return null;
	}
	public static void loadAdv(View mainView , XFragment xFragment ){
		
		Callback<ArrayList<Adv>> callback = getCallbackAdv(mainView, xFragment);
		if (callback!=null) {
			xFragment.addClosable(new GetAdvByCid(callback).execute());
		}
		
	}
	public static void loadSubAdv(View mainView,XFragment xFragment,String chid){
		Callback<ArrayList<Adv>> callback = getCallbackAdv(mainView, xFragment);
		if (callback!=null) {
			// chid is passed to the task as its only argument; loadAdv passes none.
			xFragment.addClosable(new GetAdvById(callback).execute(chid));
		}
	}
}
