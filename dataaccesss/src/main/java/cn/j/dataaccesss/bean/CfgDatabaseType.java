/*
 * Gathers one dbType element of the configuration: the type name, the lockTable flag, the database
 * connection details and the pool settings. Pool settings exist only when a connectionPool element
 * was present, so check for null before reading limits from them.
 */
package cn.j.dataaccesss.bean;

/**
 * <p>配置文件中的一种数据库类型：类型名、是否锁表、数据库连接信息和连接池设置
 */
public class CfgDatabaseType {

	/** 数据库类型，如mysql */
	private String type;
	/** 是否使用表锁 */
	private boolean lockTable;
	/** 数据库连接信息 */
	private CfgDatabase database;
	/** 连接池设置，没有配置时为null */
	private CfgConnectionPool connectionPool;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isLockTable() {
		return lockTable;
	}

	public void setLockTable(boolean lockTable) {
		this.lockTable = lockTable;
	}

	public CfgDatabase getDatabase() {
		return database;
	}

	public void setDatabase(CfgDatabase database) {
		this.database = database;
	}

	public CfgConnectionPool getConnectionPool() {
		return connectionPool;
	}

	public void setConnectionPool(CfgConnectionPool connectionPool) {
		this.connectionPool = connectionPool;
	}
}
