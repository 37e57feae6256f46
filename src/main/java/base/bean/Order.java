/*
 * Order bean whose helpers turn status codes into display text: pay status 1 reads as paid and any
 * other value as unpaid, while send status maps 0, 1, 2 and 11, with unknown codes shown as not
 * shipped.
 */
package base.bean;

/**订单
 * 
 *
 */
public class Order extends XBean{
	private static final long serialVersionUID = 1L;
	public String id;
	public String cid;//商户ID
	public String uid;//用户ID
	public String title;//商品名
	public String logo;//pic
	public String ordernum;//订单号
	public String num;//数量
	public String price;//单价
	public String ordermemo;//备注
	public String sendPrice;//邮费
	public String payInfo;//付款信息
	public String regtime;//下单时间
	public String payType;//支付方式
	public String payStatus;//支付状态	（该状态为账目支付状态此时数据库需修改值，0表示未付现金，1表示已付现金，交易完成）
	public String payTime;//理论到款时间（点击“下单”时记录的时间）
	public String sendStatus;//	订单状态（0：未发货；1：已发货；2：交易完成；11：退回）
	public String isDel;//是否已经删除（1为删除）
	@Override
	public String type() {
		return "Order";
	}
	public String getPayStatusString(){
		return payStatus.equals("0")? "未付款" :(payStatus.equals("1")?"已付款":"未付款");
	}
	public String getSendStatusString(){
		return sendStatus.equals("0")? "未发货" :(
				sendStatus.equals("1")? "已发货" :(sendStatus.equals("2")? "交易完成" :(sendStatus.equals("11")? "退回" : "未发货")));
	}
	/**
	 * An unpaid order (payStatus 0) offers payment; any other pay status offers confirming
	 * receipt.
	 */
	public String getPayBtnString(){
		return payStatus.equals("0")?"付款" :"确认收货";
	}
	/**
	 * The action button shows only while the order is unshipped or shipped, not once it is
	 * completed or returned.
	 */
	public boolean isPayBtnVisible(){
		return  sendStatus.equals("0") || sendStatus.equals("1");
	}
	
	
}
