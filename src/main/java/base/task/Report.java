/*
 * Posts a report record with the type, link id, title, content and logo from p[0] to p[4]. It adds
 * the current uid, a fixed score of "0" and the configured CID.
 */
package base.task;

import base.interfaces.Callback;
import base.os.Configs;
import base.os.XApplication;
import base.util.NetUtils;
import base.util.StringUtils;

public class Report extends Task<Integer>
{
	public Report(Callback<Integer> callback)
	{
		super(callback);
	}
	
	@Override
	protected Integer doInBackground(String... p)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("http://api.example/MobiSoft/");
		sb.append("DisAll_Add");
		String result = NetUtils.getPostData(sb.toString(), 
				"obj.type", p[0],
				"obj.linkid", p[1],
				"obj.title", p[2],
				"obj.content", p[3],
				"obj.logo", p[4],
				"obj.uid", XApplication.getInstance().getUid(),
				"obj.score", "0",
				"obj.cid", Configs.CID);
		// 0 is the fallback value given to toInteger.
		return StringUtils.toInteger(result, 0);
	}
	
}
