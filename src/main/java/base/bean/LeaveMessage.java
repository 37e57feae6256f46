package base.bean;

/**
 * 留言
 */
public class LeaveMessage extends XBean{
	private static final long serialVersionUID = -5809641266492946465L;
	public String id;
	public String iid;//新闻id
	public String uid;//会员id
	public String cid;//商家id
	public String disid;//回复留言id
	public String proid;//产品信息id
	public String ptitle;//产品信息title
	public String title;//标题
	public String content;//内容
	public String regtime;//发布时间
	public String examine;//发表时间
	public String score;//评分
	@Override
	public String type() {
		// type() returns null for this bean.
		return null;
	}
	
	

}
