package base.bean;

/**
 * 产品
 * 
 * 
 */
public class Product extends XBean {

	private static final long serialVersionUID = -8712111157736556469L;
	public String id;
	public String proid;//新闻id
	public String cid;//商家id
	public String iid;//品牌id
	public String chid;//大栏目id
	public String chid1;//小栏目id
	public String title;//标题
	public String des;//描述
	public String des1;//描述1
	public String des2;//描述2
	/**
	 * Prices are strings and must be parsed before any arithmetic.
	 */
	public String price1;//价格1
	public String price2;//价格2
	public String logo;//缩略图
	public String content;//内容
	public String click;
	public String isTop;
	public String isNew;
	public String regtime;
	public String isHot;
	public String sendPrice;//运送地区
	/**
	 * numall and numsale are counts kept as strings.
	 */
	public String numall;//总数
	public String numsale;//销售数
	public String sort;
	public String tel;
	public String address;
	public String maplng;
	public String maplat;
	public String score;//点评




	@Override
	public String type() {
		return "product";
	}
	
}
