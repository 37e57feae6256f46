/*
 * Asks the server for a count by type and id (p[0] and p[1]) and returns it as an integer, with 0
 * as the fallback value given to toInteger.
 */
package base.task;

import base.interfaces.Callback;
import base.util.NetUtils;
import base.util.StringUtils;

public class GetDisCount extends Task<Integer>
{
	public GetDisCount(Callback<Integer> callback)
	{
		super(callback);
	}
	
	@Override
	protected Integer doInBackground(String... p)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("http://api.example/MobiSoft/");
		sb.append("DisAll_Count?");
		sb.append("type=").append(p[0]);
		sb.append("&id=").append(p[1]);
		String result = NetUtils.getData(sb.toString());
		return StringUtils.toInteger(result, 0);
	}
	
}
