/*
 * Builds a paged request for 12 items. The key in p[0] picks both the endpoint name and the list
 * type from Configs, and the result is loaded through CacheUtils.getCache.
 */
package base.task;

import base.bean.XBean;
import base.interfaces.Callback;
import base.os.Configs;
import base.util.CacheUtils;

import java.util.ArrayList;

public class GetData<T extends XBean> extends Task<ArrayList<T>>
{
	public GetData(Callback<ArrayList<T>> callback)
	{
		super(callback);
	}
	
	@Override
	@SuppressWarnings("unchecked")
	protected ArrayList<T> doInBackground(String... p)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("http://api.example/MobiSoft/");
		sb.append(Configs.getHeader(p[0]));
		sb.append("_List?");
		sb.append("id=").append(p[1]);
		sb.append("&size=12");
		sb.append("&page=").append(p[2]);
		// p needs at least five entries for every key. p[3] is read only for "needs", but p[4] is
		// always appended verbatim after all other parameters.
		if ("needs".equals(p[0]))
		{
			sb.append("&type=").append(p[3]);
		}
		sb.append(p[4]);
		return (ArrayList<T>) CacheUtils.getInstance().getCache(Configs.getListType(p[0]), sb.toString());
	}
	
}
