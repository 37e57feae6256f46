package base.bean;

/**新房
 * 
 * 
 */
public class Show extends XBean{
	private static final long serialVersionUID = -840349375216430334L;
	public String id;
	public String cid;//商户ID
	public String chid;//大栏目ID
	public String chid1;//小栏目ID
	public String title;//楼盘/展厅名称
	public String logo;//小图
	public String regtime;//时间
	public String style;//团购类型（2：天单 1:新手

	public String address;//地址
	public String master;// 开发商
	public String des;//相关描述
	public String starttime;//开盘时间
	public String status;//楼盘状态（在售、待售、已停售、已售完）
	public String endtime;//结束时间
	/**
	 * Several image addresses joined by commas; split on commas to get each one.
	 */
	public String content;//主图,图片逗号分隔
	public String click;//点击次数
	public String sort;//排序
	public String area;//地域范围
	@Override
	public String type() {
		return "show";
	}
	
	

}
