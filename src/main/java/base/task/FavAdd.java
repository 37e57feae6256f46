/*
 * Sends a favourite-add request with the user id, info type and info id from p[0] to p[2], and
 * returns the server's reply as an integer.
 */
package base.task;

import base.interfaces.Callback;
import base.util.NetUtils;
import base.util.StringUtils;

public class FavAdd extends Task<Integer>
{
	public FavAdd(Callback<Integer> callback)
	{
		super(callback);
	}
	
	@Override
	protected Integer doInBackground(String... p)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("http://api.example/MobiSoft/");
		sb.append("Fav_Add?");
		sb.append("obj.uid=").append(p[0]);
		sb.append("&obj.infotype=").append(p[1]);
		sb.append("&obj.infoid=").append(p[2]);
		String result = NetUtils.getData(sb.toString());
		// 0 is the fallback value given to toInteger.
		return StringUtils.toInteger(result, 0);
	}
	
}
