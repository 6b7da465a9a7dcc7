/*
 * Builds one JOIN clause. A factory writes the join keyword and the quoted `database`.`table`.
 * andCondition and orCondition then append SpliceJoinCompare conditions after an ON, and addJoin
 * appends both parts to the caller's buffer.
 */
package cn.j.dataaccesss.sql.constraint.splice;

import cn.j.dataaccesss.sql.constraint.bean.SpliceJoinTableBean;

public class SpliceJoinTable {
	private StringBuilder join;
	private StringBuilder condition;
	/**
	 * Number of conditions added so far; AND or OR is written only before the second and later
	 * ones.
	 */
	private int conditionCount = 0;

	private SpliceJoinTable(StringBuilder join) {
		this.join = join;

		this.condition = new StringBuilder(" ON ");
	}

	public static SpliceJoinTable innerJoin(SpliceJoinTableBean spliceJoinTableBean) {
		StringBuilder join = new StringBuilder(" INNER JOIN `").append(escapeIdentifier(spliceJoinTableBean.getDatabase())).append("`.`")
				.append(escapeIdentifier(spliceJoinTableBean.getTable())).append("`");

		return new SpliceJoinTable(join);
	}

	public static SpliceJoinTable leftJoin(SpliceJoinTableBean spliceJoinTableBean) {
		StringBuilder join = new StringBuilder(" LEFT JOIN `").append(escapeIdentifier(spliceJoinTableBean.getDatabase())).append("`.`")
				.append(escapeIdentifier(spliceJoinTableBean.getTable())).append("`");

		return new SpliceJoinTable(join);
	}

	public static SpliceJoinTable rightJoin(SpliceJoinTableBean spliceJoinTableBean) {
		StringBuilder join = new StringBuilder(" RIGHT JOIN `").append(escapeIdentifier(spliceJoinTableBean.getDatabase())).append("`.`")
				.append(escapeIdentifier(spliceJoinTableBean.getTable())).append("`");

		return new SpliceJoinTable(join);
	}

	public SpliceJoinTable andCondition(SpliceJoinCompare spliceJoinCompare) {
		if (this.conditionCount > 0) {
			this.condition.append(" AND ");
		}

		spliceJoinCompare.addCompare(this.condition);

		this.conditionCount++;
		return this;
	}

	/**
	 * The connector comes from the call that adds each condition. So
	 * andCondition(a).orCondition(b).andCondition(c) gives ON a OR b AND c, which SQL reads as a
	 * OR (b AND c).
	 */
	public SpliceJoinTable orCondition(SpliceJoinCompare spliceJoinCompare) {
		if (this.conditionCount > 0) {
			this.condition.append(" OR ");
		}

		spliceJoinCompare.addCompare(this.condition);

		this.conditionCount++;
		return this;
	}

	public void addJoin(StringBuilder joinTable) {
		joinTable.append(this.join).append(this.condition);
	}

	private static String escapeIdentifier(String name) {
		return name == null ? null : name.replace("`", "``");
	}
}
