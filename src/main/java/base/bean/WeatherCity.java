/*
 * Holds just a city's name as a public field.
 */
package base.bean;

/**
 * 天气城市
 */
public class WeatherCity {
	public String name;
}
