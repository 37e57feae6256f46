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
		String serialObject = sb.toString();
		ArrayList<Adv> object = (ArrayList<Adv>) CacheUtils.getInstance().get(serialObject);
		if (object != null)
		{
			publishResult(1, object);
			ArrayList<Adv> object2 = (ArrayList<Adv>) Utils.getObject(R.id.string_list_adv, serialObject);
			if (object2 != null && !object2.equals(object))
			{
				CacheUtils.getInstance().put(serialObject, object2);
			}
			return null;
		}
		else
		{
			return (ArrayList<Adv>) CacheUtils.getInstance().getCache(R.id.string_list_adv, serialObject);
		}
	}
	
}
