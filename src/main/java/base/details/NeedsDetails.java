package base.details;

import android.widget.TextView;

import base.bean.Needs;
import base.com.cn.R;

/**
 * Activity for a needs item: it shows the logo, the phone and address, the shared content and the
 * body text, in the blog layout.
 */
public class NeedsDetails extends DetailsActivity<Needs> {
	@Override
	protected void initData() {
		if (data != null) {
			id = data.id;
			title = data.title;
		}
	}
	@Override
	protected int getContextView() {
		return R.layout.activity_blog_details;
	}

	@Override
	protected void flush() {
		if (data != null) {
			loadBitmap(data.logo);
			// The "0" coordinates make loadAddressPhone always hide the navigate button for needs
			// items.
			loadAddressPhone(data.address, "0","0", data.tel);
			super.flush();
			TextView tv = (TextView) findViewById(R.id.blog);
			// Filled after super.flush, so the body text shows whether or not the layout has a web
			// view.
			tv.setText(data.content);
		}
	}

}
