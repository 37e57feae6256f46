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
		String serialObject = sb.toString();
		ArrayList<Setting> object = (ArrayList<Setting>) CacheUtils.getInstance().get(serialObject);
		if (object != null)
		{
			publishResult(1, object);
			ArrayList<Setting> object2 = (ArrayList<Setting>) Utils.getObject(R.id.string_list_setting, serialObject);
			if (object2 != null && !object2.equals(object))
			{
				CacheUtils.getInstance().put(serialObject, object2);
			}
			return null;
		}
		else
		{
			return (ArrayList<Setting>) CacheUtils.getInstance().getCache(R.id.string_list_setting, serialObject);
		}
	}
	
}
