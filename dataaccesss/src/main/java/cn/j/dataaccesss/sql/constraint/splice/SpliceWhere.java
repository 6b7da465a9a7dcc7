/*
 * Wraps one condition string taken from SpliceWhereClause and appends it to a shared clause
 * builder: the first condition is prefixed with WHERE and each later one with AND or OR.
 */
package cn.j.dataaccesss.sql.constraint.splice;

/**
 * where片段对象
 */
public class SpliceWhere {
	private StringBuilder whereClause;

	/**
	 * 创建where片段对象
	 * 
	 * @param whereClause
	 */
	private SpliceWhere(StringBuilder whereClause) {
		this.whereClause = whereClause;
	}

	/**
	 * 创建where片段对象
	 * 
	 * @param spliceWhereClause
	 * @return
	 */
	public static SpliceWhere addWhereClause(SpliceWhereClause spliceWhereClause) {
		// The condition text is read once, when the object is created.
		StringBuilder whereClause = new StringBuilder(spliceWhereClause.getWhereClause());
		return new SpliceWhere(whereClause);
	}

	/**
	 * SQL添加where语句片段
	 * 
	 * @param whereClauseCount
	 * @param whereClauses
	 * @param isAnd
	 */
	public void addWhere(int whereClauseCount, StringBuilder whereClauses, boolean isAnd) {
		// A count of 0 means WHERE and ignores isAnd, e.g. two calls give " WHERE `a`='1' OR
		// `b`='2'" when the second passes false.
		if (whereClauseCount == 0) {
			whereClauses.append(new StringBuilder(" WHERE ").append(whereClause).toString());
		} else {
			if (isAnd) {
				whereClauses.append(new StringBuilder(" AND ").append(whereClause).toString());
			} else {
				whereClauses.append(new StringBuilder(" OR ").append(whereClause).toString());
			}
		}
	}
}
