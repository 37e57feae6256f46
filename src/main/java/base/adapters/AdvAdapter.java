/*
 * Feeds a looping banner. It reports an effectively endless item count and maps every position
 * onto the ad list by modulo, downloading each ad's logo into a full-size, center-cropped
 * ImageView. Closing stops the loader from displaying any more images.
 */
package base.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import base.bean.Adv;
import base.interfaces.XClosable;
import base.util.ImageLoader;

import java.util.ArrayList;

/**
 * 广告图片(循环)
 */
public class AdvAdapter extends BaseAdapter implements XClosable {
	private final Context mContext;
	private final ArrayList<Adv> advs;
	private final ImageLoader il;

	public AdvAdapter(Context context, ArrayList<Adv> advs) {
		mContext = context;
		this.advs = advs;
		il = ImageLoader.getInstance(context);
	}

	@Override
	public int getCount() {
		// Integer.MAX_VALUE lets the gallery keep scrolling forward while positions wrap; e.g.
		// with 3 ads, position 7 shows ad 1.
		return Integer.MAX_VALUE;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled ImageView when one is offered; only new views get the scale type and
		// layout params.
		ImageView iv = (ImageView) convertView;
		if (iv == null) {
			iv = new ImageView(mContext);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		il.download("http://appserver.example/MobiSoftManage/upload/" + advs.get(position % advs.size()).logo, iv);
		return iv;
	}

	@Override
	public Object getItem(int position) {
		return advs.get(position % advs.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void close() {
		il.close();
	}
}
