/*
 * Request kinds with integer codes; the tests pass RequestType.COUNT.getType() to
 * MySQLProcesser.execute.
 */
package cn.j.dataaccesss.sql.constraint.types;

/**
 * <p>请求类型：更新、查询、统计
 */
public enum RequestType {
	UPDATE(1),
	SEARCH(2),
	COUNT(3);

	private int type;

	private RequestType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
