/*
 * List adapter that loads each page by passing its fixed task code, the page index and the stored
 * string arguments to Utils.getData; rowCount defaults to one.
 */
package base.adapters;

import android.content.Context;

import base.util.Utils;

public class TaskAdapter<T>  extends XListViewAdapter{
	final int task;
	String[] args;
	public TaskAdapter(int task,Context context, int xmlId, String... args) {
		super(context, xmlId);
		this.task=task;
		this.args=args;
	}
    public TaskAdapter(int rowCount,int task,Context context, int xmlId, String... args) {
		super(context, xmlId,rowCount);
		this.task=task;
		this.args=args;
	}
    
	@Override
	protected void getData(int page) {
		Utils.getData(this, task, page, args);
	}
	
}
