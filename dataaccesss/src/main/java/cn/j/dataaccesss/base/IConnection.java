/*
 * Declares a single method that hands callers a JDBC Connection.
 */
package cn.j.dataaccesss.base;

import java.sql.Connection;

public interface IConnection {

	/**
	 * 获取数据库连接
	 * 
	 * @methodName: getConnection
	 */
	Connection getConnection();
	
}
