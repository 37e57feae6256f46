package base.bean;

/**
 * 团购
 */
public class Group extends XBean{
	private static final long serialVersionUID = 8794298091909710456L;
	public String gid;
	public String cid;//商户ID
	public String chid;//所属栏目ID
	public String click;//点击次数
	public String logo;//团购图片
	public String title;//团购标题
	public String content;//团购内容
	public String regtime;//发布时间
	public String endtime;//结束时间
	public String sort;//排序
	public String area;//适用范围
	public String buyuser;
	public String minuser;
	public String des1;
	public String des2;
	public String price1;
	public String price2;
	public String discount;
	/**
	 * A string code; for example, "3" and "4" select ascending and descending order.
	 */
	public String style;//团购类型 1为新手 2为天单 3升序 4降序
	@Override
	public String type(){
	return "group";
	}
	

}
