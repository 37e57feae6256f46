/*
 * Bean for a news item with ids, text, location coordinates and counters, all kept as strings;
 * type() reports "news".
 */
package base.bean;

/**
 * 新闻
 * 
 * 
 */
public class News extends XBean {
	private static final long serialVersionUID = 4000397193972893303L;
	public String id;
	public String iid;
	public String cid;
	public String chid;
	public String chid1;
	public String title;
	public String des;
	public String logo;
	public String content;
	public String regtime;
	public String score;
	public String tel;
	public String address;
	public String maplng;
	public String maplat;
	public String click;
	public String sort;

	@Override
	public String type() {
		return "news";
	}
}
