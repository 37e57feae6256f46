/*
 * Base for serializable data records; getString reads a public field by name through reflection,
 * so binders can show any column.
 */
package base.bean;

import java.io.Serializable;

/**
 * 数据基类
 */
public abstract class XBean implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 数据类型, 如 news */
	public abstract String type();

	/** 读取同名的公共字段 */
	public String getString(String column) {
		// A missing, non-public or unreadable field yields null instead of an error, and so does a
		// null value.
		try {
			Object value = getClass().getField(column).get(this);
			return value == null ? null : value.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
