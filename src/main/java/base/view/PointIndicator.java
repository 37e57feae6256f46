/*
 * Row of dot images: setCount() builds one dot per item, and setSelection() highlights one of
 * them.
 */
package base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import base.com.cn.R;

public class PointIndicator extends LinearLayout {
	public PointIndicator(Context context) {
		super(context);
	}
	public PointIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public void setCount(int count) {   
		removeAllViews();  
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,  
				LinearLayout.LayoutParams.WRAP_CONTENT);  
		lp.rightMargin = 5;
		for(int i = 0; i< count; i++)  {  
			ImageView v = new ImageView(getContext());   
			v.setBackgroundResource(R.drawable.bt_roll);  
			// The id equals the index, which setSelection() compares against.
			v.setId(i);   
			addView(v, lp);  
		}
	}  
	public void setSelection(int position) {   
		int count = getChildCount(); 
		if(count>0){
			// Wraps large positions, e.g. 6 with 4 dots selects dot 2; a negative position stays
			// negative and matches no dot, and with no dots nothing happens.
			position %= count;
			for(int i = 0; i < getChildCount(); ++i)  {  
				ImageView point = (ImageView) getChildAt(i);  
				if(point.getId() == position) {
					point.setBackgroundResource(R.drawable.bt_roll2);
				} else { 
					point.setBackgroundResource(R.drawable.bt_roll);
				}   
			}  
		}
	} 
}
