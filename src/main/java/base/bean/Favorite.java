package base.bean;

/**我的收藏
 * 
 * 
 */
public class Favorite  extends XBean{
	private static final long serialVersionUID = -4531986933372003636L;
	public String id;
	public String uid;//用户id
	public String cid;//商户id
	public String infoid;//收藏信息的id
	/**
	 * infoid identifies an item only together with this type code.
	 */
	public String infotype;//收藏信息的类型（1新闻，2天单，3楼盘团购，4商城团购）
	public String infotitle;//收藏信息的标题
	public String infodes;//收藏信息的描述
	public String infologo;//收藏信息的缩略图
	public String infoprice;//收藏信息的参与价格
	public String regtime;//收藏信息的发布时间
	public String memo;//备注信息
	@Override
	public String type() {
		return "favorite";
	}
	

}
