/*
 * Binds a bean to an inflated layout by walking parallel arrays: for each index, the view with id
 * toArray[i] receives the bean field fromArray[i] through binder mBinders[i]. Image views met
 * during binding are remembered so flush can clear their bitmaps, and close and flush are
 * forwarded to every binder.
 */
package base.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import base.bean.XBean;
import base.interfaces.Flushable;
import base.interfaces.XClosable;

import java.util.HashSet;

/***
 *xml界面框架
 * 
 * 
 */
public class XmlXAdapterUI implements XClosable,Flushable{
    final Context mContext;
    final int layout;
    final String[] fromArray;
    final Adapters.XBinder[] mBinders;
    final int[] toArray;
    HashSet<ImageView> imageViews;
	public XmlXAdapterUI(Context context,int layout,String[] fromArray, int[] toArray, Adapters.XBinder[] mBinders) {
		this.mContext=context;
		this.layout=layout;
		this.fromArray=fromArray;
		this.toArray=toArray;
		this.mBinders=mBinders;

	}
	public View getView(XBean bean, View view, ViewGroup parent){
        if(view==null){
        	view = LayoutInflater.from(mContext).inflate(layout, parent,false);
        }
        // The three arrays must be index-aligned; the length of fromArray sets how many bindings
        // run.
        for(int i=fromArray.length;--i>=0;){
        	View bind = view.findViewById(toArray[i]);
        	if(bind instanceof ImageView){
        		ImageView iv = (ImageView) bind;
        		if(imageViews==null)imageViews=new HashSet<ImageView>();
        		if(!imageViews.contains(iv))imageViews.add(iv);
        	}
        	// When the id isn't found in the layout, the binder receives the root view instead.
        	mBinders[i].bind(bind==null?view:bind, bean, fromArray[i]);
        }
        return view;
        
    }
	
	public void flushBitmap(){
        
    }
	@Override
	public void close() {
		for(int i=mBinders.length;--i>=0;){
			mBinders[i].close();
		}
	}
	@Override
	public void flush() {
		// Binder flushes run only once some ImageView has been recorded.
		if(imageViews!=null){
			for(ImageView iv: imageViews){
				iv.setImageBitmap(null);
			}
			for(int i=mBinders.length;--i>=0;){
				mBinders[i].flush();
			}
		}
		
	}
}
