/*
 * Holds one GROUP BY clause for a backtick-quoted column; key dept gives " GROUP BY `dept`".
 * addGroup overwrites the caller's whole buffer with it, so only the last group applied remains.
 */
package cn.j.dataaccesss.sql.constraint.splice;

public class SpliceGroupBy {
	private String group;

	private SpliceGroupBy(String group) {
		this.group = group;
	}

	public static SpliceGroupBy addGroupBy(String key) {
		String group = new StringBuilder(" GROUP BY `").append(key == null ? null : key.replace("`", "``")).append("`").toString();

		return new SpliceGroupBy(group);
	}

	public void addGroup(StringBuilder groupBy) {
		groupBy.replace(0, groupBy.length(), this.group);
	}
}
