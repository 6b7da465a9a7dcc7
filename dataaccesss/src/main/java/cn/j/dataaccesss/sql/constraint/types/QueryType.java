/*
 * Row-level data operations, each mapped to a fixed integer code from one to four.
 */
package cn.j.dataaccesss.sql.constraint.types;

/**
 * <p>数据操作类型
 */
public enum QueryType {
	INSERT(1),
	DELETE(2),
	UPDATE(3),
	SELECT(4);

	private int type;

	private QueryType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
