/*
 * Parses an adapter description from an XML resource into an XmlXAdapterUI. The adapter tag gives
 * the row layout, and each bind tag adds one data field name, one target view id and one binder,
 * kept in the same order across three parallel arrays. Binders come from the as attribute: the
 * built-in string or image binder, or a class loaded by name. Binders read a field from an XBean
 * by name and write it into a TextView or ImageView.
 */
package base.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import base.bean.XBean;
import base.com.cn.R;
import base.util.ImageLoader;
import base.util.StringUtils;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;

/**
 * 读取 res/xml 中的适配器描述:
 * &lt;adapter app:layout="@layout/..."&gt;&lt;bind app:from="字段" app:to="@id/..." app:as="string|image|绑定类名"/&gt;...
 */
public class Adapters {

	/**
	 * Walks every start tag once; a later adapter tag overwrites layout, and layout stays 0 if
	 * none appears. Any parse or binder-construction failure becomes an IllegalArgumentException
	 * naming the resource id, and the parser is closed in every case.
	 */
	public static XmlXAdapterUI loadAdapter(Context context, int xmlId) {
		int layout = 0;
		ArrayList<String> from = new ArrayList<String>();
		ArrayList<Integer> to = new ArrayList<Integer>();
		ArrayList<XBinder> binders = new ArrayList<XBinder>();
		XmlResourceParser parser = context.getResources().getXml(xmlId);
		try {
			int type;
			while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
				if (type != XmlPullParser.START_TAG) {
					continue;
				}
				AttributeSet attrs = Xml.asAttributeSet(parser);
				if ("adapter".equals(parser.getName())) {
					TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XAdapter);
					layout = a.getResourceId(R.styleable.XAdapter_layout, 0);
					a.recycle();
				} else if ("bind".equals(parser.getName())) {
					TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XAdapter_BindItem);
					// The three lists grow together, so index i of from, to and binders always
					// describes the same bind tag; a missing to attribute gives view id 0.
					from.add(a.getString(R.styleable.XAdapter_BindItem_from));
					to.add(a.getResourceId(R.styleable.XAdapter_BindItem_to, 0));
					binders.add(createBinder(context, a.getString(R.styleable.XAdapter_BindItem_as)));
					a.recycle();
				}
			}
		} catch (Exception e) {
			throw new IllegalArgumentException("bad adapter xml " + xmlId, e);
		} finally {
			parser.close();
		}
		// Unboxes the ids because the UI class takes a primitive int array.
		int[] toArray = new int[to.size()];
		for (int i = 0; i < toArray.length; i++) {
			toArray[i] = to.get(i);
		}
		return new XmlXAdapterUI(context, layout, from.toArray(new String[0]), toArray,
				binders.toArray(new XBinder[0]));
	}

	/**
	 * Any as value other than string or image must name an XBinder subclass with a public
	 * (Context, XTransformation) constructor, which gets a null transformation. A null as makes
	 * Class.forName throw, and loadAdapter then reports it as bad XML.
	 */
	private static XBinder createBinder(Context context, String as) throws Exception {
		if ("string".equals(as)) {
			return new StringBinder(context);
		} else if ("image".equals(as)) {
			return new ImageBinder(context);
		}
		return (XBinder) Class.forName(as).getConstructor(Context.class, XTransformation.class)
				.newInstance(context, null);
	}

	/** 值的变换(本应用的适配器不用) */
	public interface XTransformation {
	}

	/** 把数据的一个字段绑定到界面 */
	public static abstract class XBinder {
		protected final Context mContext;

		public XBinder(Context context, XTransformation transformation) {
			mContext = context;
		}

		/**
		 * Returns whether a value was shown; ImageBinder returns false when the field has no
		 * image.
		 */
		public abstract boolean bind(View view, XBean bean, String column);

		/**
		 * close and flush do nothing by default; ImageBinder overrides close to stop its loader.
		 */
		void close() {
		}

		void flush() {
		}
	}

	static class StringBinder extends XBinder {
		StringBinder(Context context) {
			super(context, null);
		}

		@Override
		public boolean bind(View view, XBean bean, String column) {
			((TextView) view).setText(bean.getString(column));
			return true;
		}
	}

	/** 图片字段: 上传目录中的文件名 */
	static class ImageBinder extends XBinder {
		/**
		 * Created on the first bind that has an image, so a binder that never shows images never
		 * makes a loader.
		 */
		ImageLoader imageLoader;

		ImageBinder(Context context) {
			super(context, null);
		}

		@Override
		public boolean bind(View view, XBean bean, String column) {
			ImageView iv = (ImageView) view;
			String logo = bean.getString(column);
			// Clears the old picture first, so a recycled view never shows the previous row's
			// image while the new one downloads or when this row has none.
			iv.setImageBitmap(null);
			// Blank names and 0.gif count as no image. Clearing the tag makes any pending download
			// for this view skip displaying, because ImageLoader only shows a result whose address
			// equals the view's tag.
			if (StringUtils.isEmpty(logo) || "0.gif".equals(logo)) {
				iv.setTag(null);
				return false;
			}
			if (imageLoader == null) {
				imageLoader = ImageLoader.getInstance(mContext);
			}
			imageLoader.download("http://appserver.example/MobiSoftManage/upload/" + logo, iv);
			return true;
		}

		@Override
		void close() {
			// The null check covers a binder that never loaded any image.
			if (imageLoader != null) {
				imageLoader.close();
			}
		}
	}
}
