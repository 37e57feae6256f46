package base.bean;

/**点评
 * 
 * 
 */
public class Comment extends XBean{

	private static final long serialVersionUID = 4227883858289442068L;
	public String id;
	public String uid;//会员ID
	public String cid;//商户ID
	/**
	 * A string code "0" to "3", separate from type(), which always returns "comment".
	 */
	public String type;//类型（0公司点评，1楼盘点评，2楼盘团购点评，3商铺团购点评）
	public String title;//块体ID
	public String content;//内容
	public String regtime;//发布时间
	public String examine;//回复数
	public String softtype;//软文链接
	public String logo;//装修公司Logo
	public String linkid;//团购编号
	public String score;//评分

	@Override
	public String type(){
		return "comment";
	}
	

}
