/*
 * Table-level operations with codes one to four; codes repeat across these enums, so a code means
 * something only alongside its enum.
 */
package cn.j.dataaccesss.sql.constraint.types;

/**
 * <p>表操作类型
 */
public enum TableType {
	CREATE(1),
	DROP(2),
	RENAME(3),
	SELECT(4);

	private int type;

	private TableType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
