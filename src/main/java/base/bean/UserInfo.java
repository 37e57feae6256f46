package base.bean;

/**
 * 用户信息
 */
public class UserInfo {
	public String id;
	public String uid;//会员id
	public String cid;//商家id
	public String realname;//真实姓名
	public String sex;//性别
	public String position;//职位
	public String company;//单位名称
	public String lv;//身份标识
	/**
	 * A rank code from 0 to 3, stored as a string.
	 */
	public String score;//ank: 0: 普通会员 1低级 2:中级 3:高级,
	public String phone;//手机
	public String tel;
	public String qq;
	public String email;
	public String postcode;
	public String web;//网址
	public String address;
	public String cardnum;//身份证号码
	public String des;//备注
}
