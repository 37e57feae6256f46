/*
 * Fetches up to 100 cart entries for the current user under the configured CID from the Cart_List
 * endpoint and parses the JSON reply into Shop beans.
 */
package base.task;

import base.bean.Shop;
import base.interfaces.Callback;
import base.os.Configs;
import base.os.XApplication;
import base.util.NetUtils;
import base.util.Utils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class GetShop extends Task<ArrayList<Shop>>
{
	public GetShop(Callback<ArrayList<Shop>> callback)
	{
		super(callback);
	}
	
	@Override
	protected ArrayList<Shop> doInBackground(String... p)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("http://api.example/MobiSoft/");
		sb.append("Cart_List?");
		sb.append("cid=").append(Configs.CID);
		// p is ignored here, because the user id is taken from the application singleton.
		sb.append("&uid=").append(XApplication.getInstance().getUid());
		sb.append("&size=100"); // 100 条
		String result = NetUtils.getData(sb.toString());
		return Utils.stringToGson(result, new TypeToken<ArrayList<Shop>>()
		{}.getType());
	}
}
