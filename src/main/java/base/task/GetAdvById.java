/*
 * Loads the child advert list for the id in p[0]. It uses the same cache-first flow: a cached list
 * is published with code 1, then fetched again and stored only if it differs.
 */
package base.task;

import base.bean.Adv;
import base.com.cn.R;
import base.interfaces.Callback;
import base.util.CacheUtils;
import base.util.Utils;

import java.util.ArrayList;

public class GetAdvById extends Task<ArrayList<Adv>>
{
	public GetAdvById(Callback<ArrayList<Adv>> callback)
	{
		super(callback);
	}
	
	@Override
	@SuppressWarnings("unchecked")
	protected ArrayList<Adv> doInBackground(String... p)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("http://api.example/MobiSoft/");
		sb.append("Adv_chidList?");
		sb.append("id=").append(p[0]);
		sb.append("&size=100");
		String url = sb.toString();
		ArrayList<Adv> cached = (ArrayList<Adv>) CacheUtils.getInstance().get(url);
		if (cached != null)
		{
			publishResult(1, cached);
			ArrayList<Adv> latest = Utils.getObject(R.id.string_list_adv, url);
			// A null fetch leaves the cache untouched, and an equal list causes no write.
			if (latest != null && !latest.equals(cached))
			{
				CacheUtils.getInstance().put(url, latest);
			}
			return null;
		}
		else
		{
			return (ArrayList<Adv>) CacheUtils.getInstance().getCache(R.id.string_list_adv, url);
		}
	}
	
}
