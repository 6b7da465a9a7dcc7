/*
 * Database-level operations, each mapped to a fixed integer code starting at one.
 */
package cn.j.dataaccesss.sql.constraint.types;

/**
 * <p>数据库操作类型
 */
public enum DatabaseType {
	CREATE(1),
	DROP(2),
	SHOW(3);

	private int type;

	private DatabaseType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
