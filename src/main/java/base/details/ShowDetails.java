package base.details;

import android.view.View;
import android.widget.TextView;

import base.bean.Show;
import base.com.cn.R;
import base.util.StringUtils;

/**
 * Activity for a show or event: it fills the time range, organizer and status rows, hiding any row
 * whose data is empty. It then loads the logo and the shared content.
 */
public class ShowDetails extends DetailsActivity<Show> {
	@Override
	protected void initData() {
		if (data != null) {
			id = data.id;
			title = data.title;
		}
	}

	@Override
	protected void flush() {
		if (data != null) {
			loadBitmap(data.logo);
			TextView mTime = (TextView) findViewById(R.id.time);
			TextView mMaster = (TextView) findViewById(R.id.master);
			TextView mStatus = (TextView) findViewById(R.id.status);
			TextView title = (TextView) findViewById(R.id.title);

			// Shows the bean's title even when onCreate already put the Intent's title into this
			// view.
			title.setText(data.title);
			// 时间区
			if (!StringUtils.isEmpty(data.starttime) && !StringUtils.isEmpty(data.endtime)) {
				findViewById(R.id.showTime).setVisibility(View.VISIBLE);
				mTime.setText(data.starttime + " ~ " + data.endtime);
			} else {
				findViewById(R.id.showTime).setVisibility(View.GONE);
			}
			// 组织者信息
			if (StringUtils.isEmpty(data.master)) {
				findViewById(R.id.showMaster).setVisibility(View.GONE);
			} else {
				findViewById(R.id.showMaster).setVisibility(View.VISIBLE);
				mMaster.setText(data.master);
			}
			// 状态
			if (StringUtils.isEmpty(data.status)) {
				findViewById(R.id.showStatus).setVisibility(View.GONE);
			} else {
				findViewById(R.id.showStatus).setVisibility(View.VISIBLE);
				mStatus.setText(data.status);
				// The not-started status is drawn in opaque dark red (ARGB 0xffb60005), and every
				// other status in opaque black.
				mStatus.setTextColor("未开始".equals(data.status) ? 0xffb60005 : 0xff000000);
			}
			// Runs last, after the rows are filled, to load the web content or hide the share
			// area.
			super.flush();
		}
	}

}
