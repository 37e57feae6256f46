package base.details;

import base.bean.News;

/**
 * Activity for a news item: it takes id and title from the bean, then shows the logo and the
 * shared content.
 */
public class NewsDetails extends DetailsActivity<News> {

	@Override
	protected void initData() {
		if (data != null) {
			id = data.iid;
			title = data.title;
		}
	}
	
	@Override
	public void flush() {
		if (data != null) {
			loadBitmap(data.logo);
			super.flush();
		}
	}
	
}
