package base.bean;

/**
 * 一天的天气
 */
public class WeatherInfo {
	public String date;// 日期
	public String weather;// 天气
	public String temp;// 温度
	public String wind;// 风力
}
