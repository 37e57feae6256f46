/*
 * Loads the setting list for the configured CID from the Help_List endpoint, using the cache-first
 * flow shared with the menu and advert tasks.
 */
package base.task;

import base.bean.Setting;
import base.com.cn.R;
import base.interfaces.Callback;
import base.os.Configs;
import base.util.CacheUtils;
import base.util.Utils;

import java.util.ArrayList;

public class GetSetting extends Task<ArrayList<Setting>>
{
	public GetSetting(Callback<ArrayList<Setting>> callback)
	{
		super(callback);
	}
	
	@Override
	@SuppressWarnings("unchecked")
	protected ArrayList<Setting> doInBackground(String... p)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("http://api.example/MobiSoft/");
		sb.append("Help_List?");
		sb.append("cid=").append(Configs.CID);
		String url = sb.toString();
		ArrayList<Setting> cached = (ArrayList<Setting>) CacheUtils.getInstance().get(url);
		if (cached != null)
		{
			// A cached list is published at once with code 1. The network copy then replaces it
			// only when it is non-null and different, and null is returned.
			publishResult(1, cached);
			ArrayList<Setting> latest = Utils.getObject(R.id.string_list_setting, url);
			if (latest != null && !latest.equals(cached))
			{
				CacheUtils.getInstance().put(url, latest);
			}
			return null;
		}
		else
		{
			return (ArrayList<Setting>) CacheUtils.getInstance().getCache(R.id.string_list_setting, url);
		}
	}
	
}
