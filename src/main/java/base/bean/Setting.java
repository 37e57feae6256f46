/*
 * Serializable holder for a feature-service entry with icon, title, description, content and sort
 * order, all as strings.
 */
package base.bean;

import java.io.Serializable;

/**
 * 特色服务占位
 * 
 * 
 */
public class Setting  implements Serializable{
	private static final long serialVersionUID = 1962413415707681655L;
	public String id;// "1", 
    public String cid;// "1", 
    public String logo; //图标, 
    public String title; //标题, 
    public String des; //描述, 
    public String content; //内容, 
    public String sort; //排序

}
