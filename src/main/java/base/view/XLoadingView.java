/*
 * Two-child switcher whose first child is the loading panel inflated in the constructor and whose
 * second is the content declared inside it in layout XML. loadSuccess() and showLoading() flip
 * between the two, and loadFailed() shows a message on the panel. Tapping a failed panel restarts
 * loading through the OnLoadListener.
 */
package base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import base.com.cn.R;

public class XLoadingView extends ViewSwitcher implements View.OnClickListener{

	private LinearLayout   mHelpContainer;  
	private ProgressBar    mProgressBar;  
	private TextView       mTextView;  
	private String         mLoadingText;  
	private String         mLoadFailedText;  
	private OnLoadListener mOnLoadListener;

	public XLoadingView(Context context) {  
		this(context,null);  
	}  
	public XLoadingView(Context context, AttributeSet attrs) { 
		super(context, attrs);  
		init();  
	}  
	private void init() {  
		inflate(getContext(), R.layout.xloading_view, this);  
		mHelpContainer  =  (LinearLayout)findViewById(R.id.loading_container);   
		mProgressBar    =  (ProgressBar)findViewById(R.id.loading_progressBar);  
		mTextView       =  (TextView)findViewById(R.id.loading_text); 
	}  
	public boolean loadSuccess() {  
		this.mHelpContainer.setOnClickListener(null);
		return this.show(0);  
	}  
	public boolean showLoading() {  
		return this.showLoading(mLoadingText);  
	}  
	public boolean showLoading(String pLoadingText) {  
		this.mLoadingText = pLoadingText; 
		mTextView.setText(pLoadingText); 
		return this.show(1);  
	}  
	/**
	 * Flips only when child pWhichChild is showing, so with two children show(0) moves to the
	 * content and show(1) moves to the loading panel. It returns false when the target child is
	 * already displayed.
	 */
	private boolean show(int pWhichChild) {  
		boolean isSwitched = false;  
		int whichChild = this.getDisplayedChild();  
		if (whichChild == pWhichChild)  {  
			this.showNext(); 
			isSwitched = true;  
		}  
		return isSwitched;  
	}  
	public void setLoadFailedText(String pLoadFailedText) {  
		this.mLoadFailedText = pLoadFailedText;  
	}  
	/**
	 * This overload does not enable tap-to-retry; only the no-argument loadFailed() does.
	 */
	public void loadFailed(String pLoadFailedText) {
		this.mLoadFailedText = pLoadFailedText;
		this.mProgressBar.setVisibility(GONE);
		this.mTextView.setText(pLoadFailedText);  
	}  
	public void loadFailed() {  
		this.loadFailed(this.mLoadFailedText);
		this.mHelpContainer.setOnClickListener(this);
	}  
	@Override  
	public void onClick(View v) {  
		this.mProgressBar.setVisibility(VISIBLE);  
		this.startLoad(); 
		// The retry listener is removed so further taps do not start more loads.
		this.mHelpContainer.setOnClickListener(null);
	}  
	public void startLoad() {     
		if (mOnLoadListener != null) {                   
			mOnLoadListener.onLoad();               
		} 
	}  
	public void setOnLoadListener(OnLoadListener pOnLoadListener) {  
		this.mOnLoadListener = pOnLoadListener;  
	}  
	public interface OnLoadListener {  
		public void onLoad();  
	}  
}
