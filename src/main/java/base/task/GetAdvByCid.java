/*
 * Loads the advert list for the configured CID. When a copy is already held in memory, it is
 * published at once and then refreshed from the network.
 */
package base.task;

import base.bean.Adv;
import base.com.cn.R;
import base.interfaces.Callback;
import base.os.Configs;
import base.util.CacheUtils;
import base.util.Utils;

import java.util.ArrayList;

public class GetAdvByCid extends Task<ArrayList<Adv>>
{
	public GetAdvByCid(Callback<ArrayList<Adv>> callback)
	{
		super(callback);
	}
	
	@Override
	@SuppressWarnings("unchecked")
	protected ArrayList<Adv> doInBackground(String... p)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("http://api.example/MobiSoft/");
		sb.append("Adv_List?");
		sb.append("cid=").append(Configs.CID);
		sb.append("&size=100");
		String url = sb.toString();
		ArrayList<Adv> cached = (ArrayList<Adv>) CacheUtils.getInstance().get(url);
		if (cached != null)
		{
			// Hands the cached list to publishResult with code 1 before the slower network fetch
			// starts.
			publishResult(1, cached);
			ArrayList<Adv> latest = Utils.getObject(R.id.string_list_adv, url);
			// Only a non-null list that differs from the cached one replaces the entry, so a
			// failed fetch keeps the old copy. The fresh list is not delivered in this run, and
			// null is returned instead.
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
