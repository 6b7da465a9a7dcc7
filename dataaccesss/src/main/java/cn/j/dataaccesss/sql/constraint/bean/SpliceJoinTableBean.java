package cn.j.dataaccesss.sql.constraint.bean;

/**
 * Names the table a join brings in: database and table.
 */
public class SpliceJoinTableBean {
	private String database;
	private String table;

	public String getDatabase() {
		return database;
	}

	public void setDatabase(String database) {
		this.database = database;
	}

	public String getTable() {
		return table;
	}

	public void setTable(String table) {
		this.table = table;
	}
}
