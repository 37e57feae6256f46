/*
 * A paged list whose footer, when tapped, asks the listener for the next page. loadMore sets a
 * loading flag and calls onLoadMore, and the listener must then call stopLoadMore or
 * finishLoadMore to clear it. mPage counts loaded pages, and getNextPageIndex gives the page to
 * request. finishLoadMore blocks further loads until startLoad resets everything. The refresh
 * methods are empty.
 */
package base.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import base.com.cn.R;

/**
 * 分页列表: 底部 "查看更多" 加载下一页
 */
public class XListView extends ListView implements View.OnClickListener {
	private IXListViewListener mListener;
	private View mFooterView;
	private TextView mFooterHint;
	private ProgressBar mFooterProgress;
	private boolean mLoading;
	private boolean mFinished;
	/** 已加载的页数 */
	private int mPage;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflated once and added or removed by setPullLoadEnable; the list is passed only to
		// supply layout params.
		mFooterView = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, this, false);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterView.findViewById(R.id.xlistview_footer_content).setOnClickListener(this);
	}

	public void setPullLoadEnable(boolean enable) {
		// Adds only when the list has no footer at all, so this footer is assumed to be the only
		// one; false makes it unselectable.
		if (enable && getFooterViewsCount() == 0) {
			addFooterView(mFooterView, null, false);
		} else if (!enable) {
			removeFooterView(mFooterView);
		}
	}

	/** 没有下拉刷新 */
	public void setPullRefreshEnable(boolean enable) {
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	/** 从第一页重新加载 */
	public void startLoad() {
		// Resetting mLoading also lets a restart go ahead while an earlier page is still loading.
		mPage = 0;
		mFinished = false;
		mLoading = false;
		loadMore();
	}

	public int getNextPageIndex() {
		return mPage + 1;
	}

	public void stopRefresh() {
	}

	/** 一页加载结束; hasMore 为 false 表示这一页没有取到 */
	public void stopLoadMore(boolean hasMore) {
		mLoading = false;
		// The page advances only on success; e.g. if pages 1 and 2 load and page 3 fails,
		// getNextPageIndex stays 3 for a retry.
		if (hasMore) {
			mPage++;
		}
		footer(R.string.xlistview_footer_hint_normal);
	}

	/** 最后一页已加载 */
	public void finishLoadMore() {
		mLoading = false;
		mFinished = true;
		// The last page also counts, so mPage keeps matching the pages loaded.
		mPage++;
		footer(R.string.xlistview_footer_hint_finished);
	}

	private void footer(int text) {
		// Callers set mLoading first, so the spinner shows only while a load is running.
		mFooterProgress.setVisibility(mLoading ? View.VISIBLE : View.GONE);
		mFooterHint.setText(text);
	}

	private void loadMore() {
		// Ignores taps while loading or after the last page, and does nothing until a listener is
		// set.
		if (!mLoading && !mFinished && mListener != null) {
			mLoading = true;
			footer(R.string.xlistview_header_hint_loading);
			mListener.onLoadMore();
		}
	}

	@Override
	public void onClick(View v) {
		loadMore();
	}

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
