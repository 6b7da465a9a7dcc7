/*
 * Runs update, search and count SQL against a MySQL database through the inherited ctHandle and
 * mysqlHelper fields. Each method follows the same sequence: take a connection, ask ctHandle
 * whether the table may be used, and run the SQL through mysqlHelper only when that check returns
 * true and a connection exists. It then hands the connection back and releases the table. On
 * failure paths a non-null connection is still closed; update and count report failure as the
 * string "-1", while search returns null.
 */
package cn.j.dataaccesss.database;

import cn.j.dataaccesss.base.abs.AbstractDatabase;

import java.sql.Connection;

import org.apache.log4j.Logger;

/**
 * <ul>
 * <li>-- MySql --</li>
 * <li>1. get connection pool or connection</li>
 * <li>2. get unlock table or no</li>
 * <li>3. execute sql</li>
 * <li>4. send back connection</li>
 * <li>5. send back lock table</li>
 * </ul>
 * 
 */
public class MySQL extends AbstractDatabase {
	private static final Logger LOG = Logger.getLogger(MySQL.class);

	public MySQL(String dbType) {
		super(dbType);
	}

	@Override
	public String update(String sql, String dbName, String tableName) {

		String result = null;
		Connection connection = this.ctHandle.getConnection();
		// The connection is taken before the table check, so every branch below must close it when
		// it is non-null; a true result, not false, is what lets the SQL run.
		boolean isTableLocked = this.ctHandle.isTableLocked(dbName, tableName);

		if (isTableLocked) {
			if (connection != null) {
				result = this.mysqlHelper.update(connection, sql);
				this.ctHandle.closeConnection(connection);
				this.ctHandle.unlockTable();
			} else {
				LOG.error(dbName + "." + tableName + ", do update, connection were null");
				this.ctHandle.unlockTable();
				// Failure is reported as the string "-1"; search has no such marker and leaves its
				// result null.
				result = "-1";
			}
		} else {
			LOG.error(dbName + "." + tableName + ", do update, were locket, update error");
			if (connection != null) {
				this.ctHandle.closeConnection(connection);
			}
			result = "-1";
		}

		return result;
	}

	@Override
	public Object search(String sql, String dbName, String tableName) {

		Object result = null;
		Connection connection = this.ctHandle.getConnection();
		boolean isTableLocked = this.ctHandle.isTableLocked(dbName, tableName);

		if (isTableLocked) {
			if (connection != null) {
				result = this.mysqlHelper.search(connection, sql);
				this.ctHandle.closeConnection(connection);
				this.ctHandle.unlockTable();
			} else {
				LOG.error(dbName + "." + tableName + ", do search, connection were null");
				this.ctHandle.unlockTable();
			}
		} else {
			LOG.error(dbName + "." + tableName + ", do search, were locket, update error");
			if (connection != null) {
				this.ctHandle.closeConnection(connection);
			}
		}

		return result;
	}

	@Override
	public String count(String sql, String dbName, String tableName) {

		String result = null;
		Connection connection = this.ctHandle.getConnection();
		boolean isTableLocked = this.ctHandle.isTableLocked(dbName, tableName);

		if (isTableLocked) {
			if (connection != null) {
				// The numeric count is turned into its decimal string, so a count of 5 comes back
				// as "5".
				result = this.mysqlHelper.count(connection, sql) + "";
				this.ctHandle.closeConnection(connection);
				this.ctHandle.unlockTable();
			} else {
				LOG.error(dbName + "." + tableName + ", search count, connection were null");
				this.ctHandle.unlockTable();
				result = "-1";
			}
		} else {
			LOG.error(dbName + "." + tableName + ", search count, were locket, update error");
			if (connection != null) {
				this.ctHandle.closeConnection(connection);
			}
			result = "-1";
		}

		return result;
	}
}
