package cn.j.dataaccesss.bean;

import cn.j.dataaccesss.database.MySQLProcesser;

/**
 * <p>数据库操作参数：数据库类型、数据库名和表名
 */
public class Parameters {

	/** 数据库类型 */
	private String dbType;
	/** 数据库名 */
	private String database;
	/** 表名 */
	private String table;

	/**
	 * The type is always MySQLProcesser.DBTYPE_MYSQL, the only type the processer runs.
	 * 
	 * @param database	数据库名
	 * @param table		表名
	 */
	public Parameters(String database, String table) {
		this.dbType = MySQLProcesser.DBTYPE_MYSQL;
		this.database = database;
		this.table = table;
	}

	public String getDbType() {
		return dbType;
	}

	public String getDatabase() {
		return database;
	}

	public String getTable() {
		return table;
	}
}
