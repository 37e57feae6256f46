package base.bean;

/**地址簿
 * 
 * 
 */
public class Address {
	/**
	 * Does not extend XBean, so it cannot fill an XListViewAdapter.
	 */
	public String id;
	public String uid;//会员id
	public String postcode;//邮编
	public String  address;//地址
	public String realname;//姓名
	public String tel;//电话
	public String isDefault;//是否默认（1表示当前默认，0表示其它）
}
