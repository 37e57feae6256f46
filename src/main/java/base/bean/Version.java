package base.bean;

/**
 * 版本
 */
public class Version {
	public String id;
	public String cid;//商家ID
	public String type;//系统类型（android、ios）
	public String appName;//APP名称
	public String verName;//版本名称
	/**
	 * A string; parse it before comparing versions as numbers.
	 */
	public String verCode;//版本编码
	public String apkName;//版本文件名称
}
