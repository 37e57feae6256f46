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
		String serialObject = sb.toString();
		ArrayList<Menu> object = (ArrayList<Menu>) CacheUtils.getInstance().get(serialObject);
		if (object != null)
		{
			publishResult(1, object);
			ArrayList<Menu> object2 = (ArrayList<Menu>) Utils.getObject(R.id.string_list_menu, serialObject);
			if (object2 != null && !object2.equals(object))
			{
				CacheUtils.getInstance().put(serialObject, object2);
			}
			return null;
		}
		else
		{
			return (ArrayList<Menu>) CacheUtils.getInstance().getCache(R.id.string_list_menu, serialObject);
		}
	}
	
}
