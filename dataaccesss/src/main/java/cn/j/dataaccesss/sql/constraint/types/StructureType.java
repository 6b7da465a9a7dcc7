/*
 * Column-structure operations on a table, each with a fixed integer code from one to four.
 */
package cn.j.dataaccesss.sql.constraint.types;

/**
 * <p>表结构操作类型
 */
public enum StructureType {
	ADD(1),
	DROP(2),
	CHANGE(3),
	DESC(4);

	private int type;

	private StructureType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
