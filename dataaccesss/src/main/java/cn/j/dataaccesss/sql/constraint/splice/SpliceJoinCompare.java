/*
 * Builds a single join condition that compares two fully qualified columns. Each side is written
 * as `database`.`table`.`column`, with backticks in the names doubled. The six factories differ
 * only in the operator placed between the two paths (=, !=, <, >, <=, >=). addCompare appends the
 * finished text to a caller's buffer, which is how SpliceJoinTable builds its ON clause. The text
 * is fixed at construction, so one object can be appended to several buffers.
 */
package cn.j.dataaccesss.sql.constraint.splice;

import cn.j.dataaccesss.sql.constraint.bean.SpliceJoinParamsBean;

public class SpliceJoinCompare {
	private StringBuilder compare;

	private SpliceJoinCompare(StringBuilder compare) {
		this.compare = compare;
	}

	/**
	 * Left (shop, orders, user_id) and right (shop, users, id) give
	 * `shop`.`orders`.`user_id`=`shop`.`users`.`id`, with no spaces around the operator.
	 */
	public static SpliceJoinCompare eq(SpliceJoinParamsBean joinParams1, SpliceJoinParamsBean joinParams2) {
		// The left path is built in its own builder and copied in; the operator and the right path
		// are then appended as a second piece.
		StringBuilder compare = new StringBuilder(
				new StringBuilder("`").append(escapeIdentifier(joinParams1.getDatabase())).append("`.`").append(escapeIdentifier(joinParams1.getTable()))
						.append("`.`").append(escapeIdentifier(joinParams1.getColumn())).append("`").toString());
		compare.append(new StringBuilder("=`").append(escapeIdentifier(joinParams2.getDatabase())).append("`.`")
				.append(escapeIdentifier(joinParams2.getTable())).append("`.`").append(escapeIdentifier(joinParams2.getColumn())).append("`").toString());

		return new SpliceJoinCompare(compare);
	}

	/**
	 * Same shape as eq, with != between the two paths.
	 */
	public static SpliceJoinCompare ne(SpliceJoinParamsBean joinParams1, SpliceJoinParamsBean joinParams2) {
		StringBuilder compare = new StringBuilder(
				new StringBuilder("`").append(escapeIdentifier(joinParams1.getDatabase())).append("`.`").append(escapeIdentifier(joinParams1.getTable()))
						.append("`.`").append(escapeIdentifier(joinParams1.getColumn())).append("`").toString());
		compare.append(new StringBuilder("!=`").append(escapeIdentifier(joinParams2.getDatabase())).append("`.`")
				.append(escapeIdentifier(joinParams2.getTable())).append("`.`").append(escapeIdentifier(joinParams2.getColumn())).append("`").toString());

		return new SpliceJoinCompare(compare);
	}

	/**
	 * Same shape as eq, with < between the two paths.
	 */
	public static SpliceJoinCompare lt(SpliceJoinParamsBean joinParams1, SpliceJoinParamsBean joinParams2) {
		StringBuilder compare = new StringBuilder(
				new StringBuilder("`").append(escapeIdentifier(joinParams1.getDatabase())).append("`.`").append(escapeIdentifier(joinParams1.getTable()))
						.append("`.`").append(escapeIdentifier(joinParams1.getColumn())).append("`").toString());
		compare.append(new StringBuilder("<`").append(escapeIdentifier(joinParams2.getDatabase())).append("`.`")
				.append(escapeIdentifier(joinParams2.getTable())).append("`.`").append(escapeIdentifier(joinParams2.getColumn())).append("`").toString());

		return new SpliceJoinCompare(compare);
	}

	/**
	 * Same shape as eq, with > between the two paths.
	 */
	public static SpliceJoinCompare gt(SpliceJoinParamsBean joinParams1, SpliceJoinParamsBean joinParams2) {
		StringBuilder compare = new StringBuilder(
				new StringBuilder("`").append(escapeIdentifier(joinParams1.getDatabase())).append("`.`").append(escapeIdentifier(joinParams1.getTable()))
						.append("`.`").append(escapeIdentifier(joinParams1.getColumn())).append("`").toString());
		compare.append(new StringBuilder(">`").append(escapeIdentifier(joinParams2.getDatabase())).append("`.`")
				.append(escapeIdentifier(joinParams2.getTable())).append("`.`").append(escapeIdentifier(joinParams2.getColumn())).append("`").toString());

		return new SpliceJoinCompare(compare);
	}

	/**
	 * Same shape as eq, with <= between the two paths.
	 */
	public static SpliceJoinCompare le(SpliceJoinParamsBean joinParams1, SpliceJoinParamsBean joinParams2) {
		StringBuilder compare = new StringBuilder(
				new StringBuilder("`").append(escapeIdentifier(joinParams1.getDatabase())).append("`.`").append(escapeIdentifier(joinParams1.getTable()))
						.append("`.`").append(escapeIdentifier(joinParams1.getColumn())).append("`").toString());
		compare.append(new StringBuilder("<=`").append(escapeIdentifier(joinParams2.getDatabase())).append("`.`")
				.append(escapeIdentifier(joinParams2.getTable())).append("`.`").append(escapeIdentifier(joinParams2.getColumn())).append("`").toString());

		return new SpliceJoinCompare(compare);
	}

	/**
	 * Same shape as eq, with >= between the two paths.
	 */
	public static SpliceJoinCompare ge(SpliceJoinParamsBean joinParams1, SpliceJoinParamsBean joinParams2) {
		StringBuilder compare = new StringBuilder(
				new StringBuilder("`").append(escapeIdentifier(joinParams1.getDatabase())).append("`.`").append(escapeIdentifier(joinParams1.getTable()))
						.append("`.`").append(escapeIdentifier(joinParams1.getColumn())).append("`").toString());
		compare.append(new StringBuilder(">=`").append(escapeIdentifier(joinParams2.getDatabase())).append("`.`")
				.append(escapeIdentifier(joinParams2.getTable())).append("`.`").append(escapeIdentifier(joinParams2.getColumn())).append("`").toString());

		return new SpliceJoinCompare(compare);
	}

	/**
	 * StringBuilder.append copies the stored characters, so later edits to the caller's buffer do
	 * not reach this object.
	 */
	public void addCompare(StringBuilder joinString) {
		joinString.append(this.compare);
	}

	/**
	 * Only identifiers appear in a join condition here, so only backticks need doubling.
	 */
	private static String escapeIdentifier(String name) {
		return name == null ? null : name.replace("`", "``");
	}
}
