/*
 * A plain holder filled through setters. In the query tests, two of these go to
 * SpliceJoinCompare.eq to form an ON condition, and one goes to SpliceColumns.joinSearchColumns to
 * select a joined column.
 */
package cn.j.dataaccesss.sql.constraint.bean;

/**
 * Names one column of a join: database, table and column.
 */
public class SpliceJoinParamsBean {
	private String database;
	private String table;
	private String column;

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

	public String getColumn() {
		return column;
	}

	public void setColumn(String column) {
		this.column = column;
	}
}
