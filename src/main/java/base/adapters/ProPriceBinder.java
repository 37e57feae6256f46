/*
 * Binds a bean's price column to a TextView, switching both the text and its color on whether a
 * price is present.
 */
package base.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import base.bean.XBean;
import base.util.StringUtils;

public class ProPriceBinder extends Adapters.XBinder {

	public ProPriceBinder(Context context, Adapters.XTransformation tf) {
		super(context, tf);
	    
	}
	@Override
	public boolean bind(View view, XBean bean, String column) {
		String price = bean.getString(column);
		TextView tv = (TextView) view;
		// A price equal to zero selects the placeholder text in black; anything else is shown with
		// a ￥ prefix.
		if(StringUtils.toDouble(price, 0)==0){
			tv.setText("暂无报价");
			tv.setTextColor(0xFF000000);
		}
		else{
			tv.setText("￥"+price);
			tv.setTextColor(0xFFB60005);
		}
		return false;
	}


}
