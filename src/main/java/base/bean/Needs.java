/*
 * Bean for a posted need, carrying poster, merchant, contact and counter fields, all as strings;
 * type() identifies it as "needs".
 */
package base.bean;

/**
 * 需求
 */
public class Needs extends XBean {

	private static final long serialVersionUID = -4966591398734897197L;
	public String id;
	public String uid;//会员ID
	public String cid;//商户ID
	public String title;//标题
	public String content;//内容（设定大小限制700KB）
	public String regtime;//发布时间
	public String examine;//回复数
	public String click;//点击次数
	public String type;
	public String address;
	public String tel;
	public String company;
	public String chid;
	public String logo;
	public String realname;
	@Override
	public String type() {
		return "needs";
	}
}
