package base.bean;

/**
 *广告
 */
public class Adv extends XBean{
	private static final long serialVersionUID = -7482840084973270078L;
	public String id;
	public String cid;//商户ID
	public String chid;//所属栏目ID
	public String title;//广告标题
	public String des;//广告描述
	public String logo;//广告图片
	public String content;//广告链接网址
	public String regtime;//发布时间

	/**
	 * Unlike most beans, type() returns null here.
	 */
	@Override
	public String type() {
		return null;
	}
	
	
}
