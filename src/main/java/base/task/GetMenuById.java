/*
 * Uses the same Channel_List endpoint as the CID variant, but filtered by the id in p[0]. It
 * follows the same cache-first flow, keyed by the full url.
 */
package base.task;

import base.bean.Menu;
import base.com.cn.R;
import base.interfaces.Callback;
import base.util.CacheUtils;
import base.util.Utils;

import java.util.ArrayList;

public class GetMenuById extends Task<ArrayList<Menu>>
{
	public GetMenuById(Callback<ArrayList<Menu>> callback)
	{
		super(callback);
	}
	
	@Override
	@SuppressWarnings("unchecked")
	protected ArrayList<Menu> doInBackground(String... p)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("http://api.example/MobiSoft/");
		sb.append("Channel_List?");
		sb.append("id=").append(p[0]);
		String url = sb.toString();
		ArrayList<Menu> cached = (ArrayList<Menu>) CacheUtils.getInstance().get(url);
		if (cached != null)
		{
			publishResult(1, cached);
			// The fetched list only updates the cache and is not delivered, so the caller sees the
			// newer data on a later run.
			ArrayList<Menu> latest = Utils.getObject(R.id.string_list_menu, url);
			if (latest != null && !latest.equals(cached))
			{
				CacheUtils.getInstance().put(url, latest);
			}
			return null;
		}
		else
		{
			return (ArrayList<Menu>) CacheUtils.getInstance().getCache(R.id.string_list_menu, url);
		}
	}
	
}
