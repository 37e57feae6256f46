/*
 * Base adapter for plain lists: bindView inflates the subclass's layout only when no recycled view
 * is given and stores the subclass's view holder in the view's tag, so the holder travels with the
 * view when it is recycled.
 */
package base.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/***
 *普通适配器UI
 * 
 * 
 */
public abstract class XSimpleAdapter extends BaseAdapter {
    protected Context mContext;
    LayoutInflater mInflater;
	public XSimpleAdapter(Context context){
		this.mContext = context;
		mInflater=LayoutInflater.from(context);
	}
	
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
    protected abstract int getResource();
    protected abstract Object createViewHolder(View view);
    public View bindView(View view, ViewGroup parent){
    	if(view==null){
    		view = mInflater.inflate(getResource(), parent, false);
    		view.setTag(createViewHolder(view));
        }
        return view;
    }
}
