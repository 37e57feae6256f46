package base.bean;

import java.util.ArrayList;

public class Menu extends XBean{

	private static final long serialVersionUID = -9062711466386953121L;
	public String chid;
	public String cid;//商户ID
	public String chid1;//大类
	public String typeid;//标签
	public String title;//标题
	public String des;//描述(最多60字符)
	public String logo;//图片
	public String content;//内容（设定大小限制700KB）
	/**
	 * AbsAdapter passes this first to GetData, followed by chid, page, typeid and the area suffix.
	 */
	public String type;//块体的链接类型（news,radar,blog,forum,product,company,yuezheng,group,yufu,hongbao,yuding,yydetail,netest,groups,groupss,weixiu,credit,comment）
	public String sort;//排序
	public String visible;//菜单是否可用（0不可用，1可用）
	public String chstep;//推荐程度（1：默认 2：推荐 3：精彩推荐）
	public String area;//地域范围
	public String regtime;//添加时间
	public String is_del;//是否是删除状态（1:删除 0：不删除）
	/**
	 * Child menus, which make the menus a tree. Null unless set.
	 */
	public ArrayList<Menu> son;
	@Override
	public String type() {
		return "menu";
	}
	

}
