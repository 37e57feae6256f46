/*
 * Web page viewer that stacks a WebView under a loading overlay and drives the overlay from the
 * WebView's page events. load() checks connectivity first. A page start shows the spinner, an
 * error shows a failure message and makes the overlay clickable, and a page finish hides the
 * overlay only if no error came in after the start. tel: links open the dialer, and http(s) links
 * stay inside this WebView.
 */
package base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import base.com.cn.R;
import base.util.NetUtils;

public class LinkView extends FrameLayout implements View.OnClickListener{
	
	private LinearLayout   mHelpContainer;  
	private ProgressBar    mProgressBar;  
	private TextView       mTextView;   
	WebView webView;
	public LinkView(Context context, AttributeSet attrs) { 
		super(context, attrs);    
	}  
	@SuppressLint("SetJavaScriptEnabled")
	@Override  
	protected void onFinishInflate() {  
		super.onFinishInflate();  
		webView = new WebView(getContext());
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,  
				LayoutParams.MATCH_PARENT);
		// The WebView is added before the overlay is inflated, so the overlay is the later child
		// and draws on top of the page.
		this.addView(webView, lp);
		inflate(getContext(), R.layout.xloading_view, this);  
		mHelpContainer  =  (LinearLayout)findViewById(R.id.loading_container);   
		mProgressBar    =  (ProgressBar)findViewById(R.id.loading_progressBar);  
		mTextView       =  (TextView)findViewById(R.id.loading_text); 
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSavePassword(false);
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				failed("加载失败，重试...");
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Each page start, including links reloaded below, puts the overlay back into its
				// loading state and drops the retry click.
				loading();
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				// 加载失败时进度条已隐藏, 保留重试提示
				if (mProgressBar.getVisibility() == VISIBLE)
					success();
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("tel:")) {
			        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
			        getContext().startActivity(intent);
			        return true;
				} else if (url.startsWith("http:") || url.startsWith("https:")) {
					// http and https links are loaded in this same WebView and reported as
					// handled; any other scheme falls to the default handling.
					view.loadUrl(url);
			        return true;
				}
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
	}  
	/**
	 * With no network the page is not requested at all; the overlay shows the check-network
	 * message and becomes clickable.
	 */
	public void load(String url){
		if(NetUtils.isNetworkConnected())
			webView.loadUrl(url);
		else
			failed("请检查网络之后，重试...");
	}
	protected void loading() {  
		mTextView.setText("正在加载...");  
		mProgressBar.setVisibility(VISIBLE);  
		mHelpContainer.setVisibility(VISIBLE); 
		mHelpContainer.setOnClickListener(null);
	}  
	protected void failed(String text) {  
		mTextView.setText(text);  
		mProgressBar.setVisibility(INVISIBLE);   
		mHelpContainer.setVisibility(VISIBLE);   
		// Unlike loading() and success(), a failure routes overlay taps to this view's onClick.
		mHelpContainer.setOnClickListener(this); 
	}  
	protected void success() {  
		mHelpContainer.setVisibility(GONE);  
		mHelpContainer.setOnClickListener(null);
	}
	@Override
	public void onClick(View arg0) {
		
	}  
}
