/*
 * Holds one pooled JDBC connection with the millisecond time it was last used. Only the time can
 * change after construction, so an idle checker can reset it after refreshing the connection.
 */
package cn.j.dataaccesss.bean;

import java.sql.Connection;

/**
 * <p>连接池中的连接，以及最后使用时间（毫秒）
 */
public class CPConnection {

	/** 数据库连接 */
	private Connection connection;
	/** 最后使用时间 */
	private long lastTime;

	/**
	 * An empty entry: getConnection gives null.
	 */
	public CPConnection() {
	}

	public CPConnection(Connection connection, long lastTime) {
		this.connection = connection;
		this.lastTime = lastTime;
	}

	public Connection getConnection() {
		return connection;
	}

	public long getLastTime() {
		return lastTime;
	}

	public void setLastTime(long lastTime) {
		this.lastTime = lastTime;
	}
}
