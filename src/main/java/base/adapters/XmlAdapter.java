/*
 * Base adapter that pairs a list with the XmlXAdapterUI loaded for a layout resource; setView
 * attaches it to any AbsListView, and close and flush pass through to that UI when it was loaded.
 */
package base.adapters;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import base.interfaces.Flushable;
import base.interfaces.XClosable;

/**封装xml界面和adapter
 * 
 * 
 */
public abstract class XmlAdapter extends BaseAdapter implements XClosable,Flushable{
	protected final Context mContext;
	protected final XmlXAdapterUI xAdapterUI;
	public XmlAdapter(Context context,int xmlId){
		mContext=context;
		xAdapterUI=Adapters.loadAdapter(context, xmlId);
	}
	public XClosable setView(View view) {
		if(view instanceof AbsListView){
			((AbsListView)view).setAdapter(this);
		}
		return this;
	}
	@Override
	public void close() {
		if(xAdapterUI!=null){
			xAdapterUI.close();
		}
	}
	@Override
	public void flush() {
		if(xAdapterUI!=null){
			xAdapterUI.flush();
		}
	}
	
	
	
}
