/*
 * Fetches up to 100 address records for the current user under the configured CID and parses the
 * JSON reply into a list of Address beans, with no caching.
 */
package base.task;

import base.bean.Address;
import base.interfaces.Callback;
import base.os.Configs;
import base.os.XApplication;
import base.util.NetUtils;
import base.util.Utils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class GetAddress extends Task<ArrayList<Address>>
{
	public GetAddress(Callback<ArrayList<Address>> callback)
	{
		super(callback);
	}
	
	@Override
	protected ArrayList<Address> doInBackground(String... p)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("http://api.example/MobiSoft/");
		sb.append("Address_List?");
		sb.append("cid=").append(Configs.CID);
		// The uid comes from the application singleton, so the parameter array p is never read.
		sb.append("&uid=").append(XApplication.getInstance().getUid());
		sb.append("&size=100"); // 100 条
		String result = NetUtils.getData(sb.toString());
		return Utils.stringToGson(result, new TypeToken<ArrayList<Address>>()
		{}.getType());
	}
}
