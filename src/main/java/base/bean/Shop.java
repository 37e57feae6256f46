package base.bean;

/**订单中商品类
 * 
 * 
 */
public class Shop{
	/**
	 * Neither an XBean nor Serializable. num and price are strings.
	 */
	public String id;
	public String uid;//用户ID
	public String cid;//商户ID
	public String proid;//商品ID
	public String title;//商品名
	public String logo;//商品图片
	public String isGroup;//是否为团购
	public String num;//数量
	public String price;//价格
	public String regtime;//加入购物车时间
}
