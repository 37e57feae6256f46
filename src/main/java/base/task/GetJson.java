/*
 * Fetches one object as JSON: p[0] selects the endpoint name and target type through Configs, and
 * p[1] is the id. The reply is converted with Utils.stringToObject, without any caching.
 */
package base.task;

import base.bean.XBean;
import base.interfaces.Callback;
import base.os.Configs;
import base.util.NetUtils;
import base.util.Utils;

public class GetJson<T extends XBean> extends Task<T>
{
	public GetJson(Callback<T> callback)
	{
		super(callback);
	}
	
	@Override
	protected T doInBackground(String... p)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("http://api.example/MobiSoft/");
		sb.append(Configs.getHeader(p[0]));
		sb.append("_Json?");
		sb.append("id=").append(p[1]);
		String url = sb.toString();
		String result = NetUtils.getData(url);
		return Utils.stringToObject(result, Configs.getType(p[0]));
	}
	
}
