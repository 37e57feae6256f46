/*
 * Requests weather for the city in p[0] and parses the reply into a WeatherJson.
 */
package base.task;

import base.bean.WeatherJson;
import base.interfaces.Callback;
import base.util.NetUtils;
import base.util.StringUtils;
import base.util.Utils;

import com.google.gson.reflect.TypeToken;

public class GetWeather extends Task<WeatherJson>
{
	/**
	 * The city name is concatenated directly after "city=".
	 */
	private static final String WEATHER_URL = "http://api.example/Weather/Weather?city=";
	
	public GetWeather(Callback<WeatherJson> callback)
	{
		super(callback);
	}
	
	@Override
	protected WeatherJson doInBackground(String... p)
	{
		StringBuffer sb = new StringBuffer();
		sb.append(WEATHER_URL);
		sb.append(p[0]);
		String data = NetUtils.getData(sb.toString());
		// An empty reply or any parse exception yields null, which is the result passed on instead
		// of an error.
		if (!StringUtils.isEmpty(data))
		{
			try
			{
				return Utils.stringToGson(data, new TypeToken<WeatherJson>()
				{}.getType());
			}
			catch (Exception e)
			{}
		}
		return null;
	}
}
