/*
 * Holds one SQL request: target database, type and table, the statement text and an operation
 * code. Every field starts null or zero and is set separately, so a request is ready only once its
 * caller has filled what the executor reads, as the table lock test does with dbType, database,
 * table and sql.
 */
package cn.j.dataaccesss.bean;

/**
 * <p>单条sql请求的参数，由AbstractBaseDA填写，MySQLProcesser读取
 */
public class RequestParams {

	/** 数据库名 */
	private String database;
	/** 数据库类型 */
	private String dbType;
	/** 表名 */
	private String table;
	/** sql语句 */
	private String sql;
	/** 操作类型，DAType的值 */
	private int type;

	public String getDatabase() {
		return database;
	}

	public void setDatabase(String database) {
		this.database = database;
	}

	public String getDbType() {
		return dbType;
	}

	public void setDbType(String dbType) {
		this.dbType = dbType;
	}

	public String getTable() {
		return table;
	}

	public void setTable(String table) {
		this.table = table;
	}

	public String getSql() {
		return sql;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
