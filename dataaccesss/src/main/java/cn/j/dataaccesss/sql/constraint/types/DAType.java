/*
 * Kinds of object an operation targets, each with a fixed integer code from one to four.
 */
package cn.j.dataaccesss.sql.constraint.types;

/**
 * <p>操作对象类型：数据库、表、表结构、数据
 */
public enum DAType {
	DATABASE(1),
	TABLE(2),
	STRUCTURE(3),
	DATA(4);

	private int type;

	private DAType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
