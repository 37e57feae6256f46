/*
 * Bean for a grab record whose str field packs entries as uid,score,nickname separated by |;
 * type() returns null.
 */
package base.bean;

/**
 *抢墙皮记录
 */
public class GrabbleHood extends XBean{
	private static final long serialVersionUID = -3350578836704053976L;
	public String id;
	public String cid;//商户ID
	public String chid;//所属栏目ID
	public String click;//点击数
	public String str;//格式uid,分值,昵称|uid,分值,昵称|...........1,4.00,张三|102,1.50,李四
	@Override
	public String type() {
		return null;
	}

	

}
