/*
 * Panel that fetches news for a channel and shows the first item's text and, when it has one, its
 * logo. load() starts a GetData task with this view as the callback, onFinish() fills the views,
 * and close() closes the image loader if one was created.
 */
package base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.bean.News;
import base.com.cn.R;
import base.interfaces.Callback;
import base.interfaces.XClosable;
import base.task.GetData;
import base.util.ImageLoader;
import base.util.StringUtils;

import java.util.ArrayList;

public class MenuWebView extends LinearLayout implements Callback<ArrayList<News>>,XClosable{

	TextView tv;
	ImageView iv;
	public MenuWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		tv = (TextView) findViewById(R.id.des);
		iv = (ImageView) findViewById(R.id.logo);
	}
	public void load(String chid){
		new GetData<News>(this).execute("news", chid, "1", "", "");
	}
	ImageLoader il;
	@Override
	public void onFinish(ArrayList<News> t) {
		if(t!=null && !t.isEmpty()){
			News n  = t.get(0);
			// The logo is downloaded only when it is neither empty nor "0.gif". The text is set
			// either way, and a null or empty result changes nothing.
			if(!"0.gif".equals(n.logo) && !StringUtils.isEmpty(n.logo)){
				if(il == null){
					il = ImageLoader.getInstance(getContext());
				}
				il.download("http://appserver.example/MobiSoftManage/upload/"+n.logo, iv);
			}
				
			tv.setText(n.content);
		}
	}
	@Override
	public void close() {
		if(il != null)
			il.close();
	}
}
