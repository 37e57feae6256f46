package base.bean;

/**
 * 天单
 */
public class Blog extends XBean {
	/**
	 * All fields are strings, including counts such as click and examine.
	 */
	private static final long serialVersionUID = -8882496384214594448L;
	public String bid;
	public String uid;//天单发布人ID
	public String cid;//商户ID
	public String chid;//所属栏目ID
	public String click;//点击次数
	public String logo;//图片
	public String title;//天单标题
	public String content;//内容
	public String regtime;//发布时间
	public String examine;//回复数
	public String softtype;//装修类型（全屋无主灯、无主灯、普通客厅、无主灯调整、普通调整、其他）
	@Override
	public String type(){
		return "blog";
	}

}
