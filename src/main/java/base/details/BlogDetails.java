/*
 * Activity for a blog entry: it takes the entry's id and title from the loaded bean, then shows
 * its logo, the shared web content and the body text.
 */
package base.details;

import android.widget.TextView;

import base.bean.Blog;
import base.com.cn.R;

public class BlogDetails extends DetailsActivity<Blog> {
	@Override
	protected void initData() {
		if (data != null) {
			id = data.bid;
			// The title must be set here: onCreate puts it into the header after initData returns.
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
			super.flush();
			TextView tv = (TextView) findViewById(R.id.blog);
			// Set after super.flush, so the body text shows even when the layout has no web view.
			tv.setText(data.content);
		}
	}

}
