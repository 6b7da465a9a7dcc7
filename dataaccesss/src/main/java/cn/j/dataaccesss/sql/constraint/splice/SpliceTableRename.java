package cn.j.dataaccesss.sql.constraint.splice;

/**
 * 重命名对象
 */
public class SpliceTableRename {
	private String database;
	private String table;

	/**
	 * 创建重命名对象
	 * 
	 * @param database
	 *            数据库名
	 * @param table
	 *            表名
	 */
	private SpliceTableRename(String database, String table) {
		this.database = database;
		this.table = table;
	}

	/**
	 * 创建重命名对象
	 * 
	 * @param database
	 *            数据库名
	 * @param table
	 *            表名
	 * @return
	 */
	public static SpliceTableRename rename(String database, String table) {
		return new SpliceTableRename(database, table);
	}

	/**
	 * 重命名SQL片段
	 * 
	 * @param rename
	 */
	public void rename(StringBuilder rename) {
		rename.append(" `").append(database).append("`.`").append(table).append("`");
	}
}
