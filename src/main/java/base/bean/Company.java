package base.bean;

/**
 * 装修公司
 */
public class Company extends XBean {
	private static final long serialVersionUID = -4364865012652873908L;
	public String id;
	public String cid;//地区ID
	public String chid;//所属栏目编号
	public String chid1;//所属大栏目ID
	public String title;//标题
	public String logo;//缩略图
	public String regtime;//发布时间
	public String tel;//联系电话
	public String content;//内容
	public String address;//地址
	/**
	 * Coordinates are kept as strings; maplng is longitude and maplat is latitude.
	 */
	public String maplng;//地图定位坐标
	public String maplat;//地图定位坐标
	public String click;//点击次数
	public String des;//60字符以内简单描述
	public String score;//评分
	public String sort;//排序

	@Override
	public String type(){
		return "company";
	}
	

}
