/*
 * Drives an XListView with paged loading: setView installs the adapter and listener and starts the
 * first load, onLoadMore asks the subclass's getData for the next page, and onFinish appends that
 * page to mList and stops the loading indicators. Refresh clears mList before loading again. With
 * rowCount above one, each list row shows that many items side by side, so row positions and item
 * indices differ.
 */
package base.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import base.bean.XBean;
import base.interfaces.Callback;
import base.interfaces.XClosable;
import base.os.XApplication;
import base.util.NetUtils;
import base.view.listview.XListView;

import java.util.ArrayList;

/***
 * 适合XListView的adapter框架
 * 
 * 
 */
public abstract class XListViewAdapter<T extends XBean> extends XmlAdapter implements
Callback<ArrayList<T>> ,XListView.IXListViewListener {
	protected ArrayList<T> mList = new ArrayList<T>();
	XListView mListView;
	/**
	 * Set when a page request starts and cleared only in onFinish, so page loads never overlap.
	 */
	boolean gettingData = false;
	protected final int rowCount;
	public XListViewAdapter(Context context, int xmlId) {
		super(context,xmlId);
		rowCount=1;
	}
	public XListViewAdapter(Context context, int xmlId, int rowCount) {
		super(context,xmlId);
		this.rowCount=rowCount;
	}

	@Override
	public XClosable setView(View xListView) {
		mListView = (XListView) xListView;
		initView();
		return this;
	}

	protected void initView() {
		if (rowCount == 2) {
			mListView.setDividerHeight(0);
		}
		mListView.setAdapter(this);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(false);
		mListView.setXListViewListener(this);
		mList.clear();
		mListView.startLoad();
	}
	
	protected abstract void getData(int page);

	public T get(int index) {
		return mList.get(index);
	}

	@Override
	public int getCount() {
		// Rounds up to whole rows: 5 items with rowCount 2 gives 5/2 = 2 full rows plus one partly
		// filled row, so 3.
		return (mList.size() % rowCount == 0) ? mList.size() / rowCount
				: (mList.size() / rowCount + 1);
	}

	@Override
	public void onRefresh() {
		mList.clear();
		mListView.startLoad();

	}

	@Override
	public void onFinish(ArrayList<T> obj) {
		if (obj == null) {
			mListView.stopRefresh();
			mListView.stopLoadMore(false);
			Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_SHORT).show();
		} else {
			// A page with fewer than 12 items is taken as the last one and load-more is finished;
			// a full page keeps load-more enabled.
			if (obj.size() < 12) {
				if(obj.isEmpty())
				Toast.makeText(mContext, "没有数据", Toast.LENGTH_SHORT)
						.show();
				mListView.stopRefresh();
				mListView.finishLoadMore();
				
			} else {
				mListView.stopRefresh();
				mListView.stopLoadMore(true);
			}
		}
		// A null result adds nothing, but gettingData is still reset below so the next load-more
		// can run.
		if (obj != null) {
			mList.addAll(obj);
			notifyDataSetChanged();
		}
		gettingData = false;
	}

	@Override
	public void onLoadMore() {
		if (!gettingData) {
			if (NetUtils.isNetworkConnected()) {
				gettingData = true;
				getData(mListView.getNextPageIndex());
			} else {
				Toast.makeText(mContext, "没有网络", Toast.LENGTH_SHORT).show();
				mListView.stopLoadMore(false);
			}
		}
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if(rowCount==1){
			view=xAdapterUI.getView(mList.get(position), convertView, parent);
		}
		else {
			// pos is the index of the first item in this row; with rowCount 2, row 3 starts at
			// item 6.
			int pos = position * rowCount;
			LinearLayout v = (LinearLayout) convertView;
			View[] vs;
			if (v == null) {
				vs = new View[rowCount];
				LinearLayout ll = new LinearLayout(mContext);
				// New cells are inflated from the row's first item only to create the views; each
				// is rebound to its own item in the loop below.
				for (int j = rowCount; --j >= 0;) {
					vs[j] = xAdapterUI.getView(mList.get(pos), null, ll);
				}
				int allWidth = XApplication.Width;
				if (parent != null) {
					allWidth -= parent.getPaddingLeft()
							+ parent.getPaddingRight();
					if (parent.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
						ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) parent
								.getLayoutParams();
						allWidth -= params.leftMargin + params.rightMargin;
					}
				}
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				// Each cell gets an equal share of XApplication.Width minus the parent's padding
				// and margins, e.g. 720 px over 2 columns gives 360 px each.
				lp.width = (int) (allWidth * 1.0f / rowCount);
				for (int j = 0; j < vs.length; j++) {
					ll.addView(vs[j], lp);
				}
				ll.setTag(vs);
				v = ll;
			} else {
				vs = (View[]) v.getTag();
			}
			for (int j = rowCount; --j >= 0;) {
				if ((pos + j) < mList.size()) {
					xAdapterUI.getView(mList.get(pos + j), vs[j], v)
							.setVisibility(View.VISIBLE);
				} else {
					vs[j].setVisibility(View.INVISIBLE);
				}
			}
			view = v;
		}
		return view;
	}

}
