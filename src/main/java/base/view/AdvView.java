/*
 * Ad banner built from a looping AdvGallery, a dot indicator and a title found in the inflated
 * layout. flush() binds the ad list and jumps the gallery to a large index, while the selection
 * and click callbacks map any gallery position back into the list with modulo. play() and close()
 * start and stop the gallery's timed advance, and close() also closes the adapter. flush() must
 * run before those callbacks fire, since they read advs.
 */
package base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.Skip;
import base.adapters.AdvAdapter;
import base.bean.Adv;
import base.com.cn.R;
import base.interfaces.XClosable;

import java.util.ArrayList;

public class AdvView extends LinearLayout implements XClosable, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener{

	private PointIndicator  mPointIndicator;
	private AdvGallery      mAdvGallery;   
	private TextView        mAdvTitle;  
	ArrayList<Adv> advs;
	AdvAdapter advAdapter;
	public AdvView(Context context, AttributeSet attrs) {  
		super(context, attrs);    
	}  
	@Override  
	protected void onFinishInflate() {  
		super.onFinishInflate();   
		mAdvGallery     = (AdvGallery)findViewById(R.id.gallery);
		mPointIndicator = (PointIndicator)findViewById(R.id.pointIndicator);  
		mAdvTitle = (TextView)findViewById(R.id.title);  
	}  
	/**
	 * A null or empty list returns early and leaves the view's visibility and previous contents
	 * untouched.
	 */
	public void flush(ArrayList<Adv> advs) {  
		if(advs ==null || advs.isEmpty())
			return;
		this.advs= advs; 
		advAdapter = new AdvAdapter(getContext(), advs);
		mAdvGallery.setAdapter(advAdapter);
		mAdvGallery.setOnItemClickListener(this); 
		mAdvGallery.setOnItemSelectedListener(this);
		// Starts near the middle, at a multiple of the list size, so both directions have room and
		// the index maps to the first ad: for 4 ads, 1073741823 - 3 = 1073741820, and 1073741820 %
		// 4 = 0.
		int position = Integer.MAX_VALUE / 2;  
		position -= position % advs.size();   
		mAdvGallery.setSelection(position);  
		mAdvTitle.setText(advs.get(0).title);
		mPointIndicator.setCount(advs.size());  
		mPointIndicator.setSelection(0); 
		this.setVisibility(VISIBLE); 
	} 
	public void play(){
		if(mAdvGallery !=null)
			mAdvGallery.play();
	}
	@Override
	public void close() {
		if(advAdapter != null)
			advAdapter.close();
		if(mAdvGallery != null)
			mAdvGallery.close();
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		position = position % advs.size();
		mAdvTitle.setText(advs.get(position).title);
		mPointIndicator.setSelection(position);
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		position = position % advs.size();
		Adv adv = advs.get(position);
		Skip.toLink(getContext(), "详细信息", "http://appserver.example/MobiSoft/Adv_Page?id="+adv.id);
	}

}
