/*
 * Supplies database connections and per-table access checks for one database type, using an
 * optional connection pool and an optional table pool that are loaded by class name through
 * reflection. The constructor looks up the type's settings once. getConnection and isTableLocked
 * build a fresh pool handle on each call and keep it in fields, and closeConnection and
 * unlockTable act on those stored handles. Callers must call getConnection before closeConnection,
 * and isTableLocked before unlockTable, on the same instance. When the pool classes cannot be
 * loaded or invoked, connections fall back to ones created directly.
 */
package cn.j.dataaccesss.database.ct;

import cn.j.dataaccesss.bean.CTCache;
import cn.j.dataaccesss.database.ct.manager.CTManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.sql.Connection;

import org.apache.log4j.Logger;

public class CTHandle {
	private static final Logger LOG = Logger.getLogger(CTHandle.class);

	private boolean isCPHandleObjExist = false;
	private Class<?> cpHandleClass;
	private Object cpHandleObj;

	private boolean isTPHandleObjExist = false;
	private Class<?> tpHandleClass;
	private Object tpHandleObj;

	private CTManager ctManager;
	private CTCache ctCache;

	public CTHandle(String dbType) {
		this.ctManager = CTManager.getCTManager();
		// A null cache makes getConnection return null and isTableLocked return false.
		this.ctCache = this.ctManager.getCTCache(dbType);
	}

	/**
	 * get connection
	 * 
	 * @return if have connection pool then return the connection from connection pool, else return a new connection
	 */
	public Connection getConnection() {
		if (this.ctCache != null) {
			// has connection pool
			boolean hasCP = this.ctManager.hasConnectionPool(this.ctCache);

			if (hasCP) {
				try {
					LOG.debug("Has connection pool, get connection from connection pool");

					this.cpHandleClass = Class.forName("cn.j.dataaccesss.database.ct.dbconnection.CPHandle");

					Constructor<?> cpHandleConstructor = this.cpHandleClass.getConstructor(String.class);
					// The pool handle is built for the cached dbType, which CPHandle lowercases.
					this.cpHandleObj = cpHandleConstructor.newInstance(this.ctCache.getDbType());

					Method getConnectionMethod = this.cpHandleClass.getMethod("getConnection");
					// The flag is set before the pooled connection is fetched; it tells
					// closeConnection to give the connection back through this handle instead of
					// closing it.
					this.isCPHandleObjExist = true;

					return (Connection) getConnectionMethod.invoke(this.cpHandleObj);

				} catch (Exception e) {
					LOG.warn(
							"Can not use connecton pool, create a new connection. If you want to use connection pool, please add 'dataaccess.expand.cp.jar'");
					// Any reflection or pool failure, such as the class not being on the
					// classpath, falls back to a directly created connection.
					return this.ctManager.createConnection(this.ctCache);
				}
			} else {
				// don't have connection pool, create a connection
				LOG.debug("Don't connection pool, create new Connection");
				return this.ctManager.createConnection(ctCache);
			}
		}
		return null;
	}

	public void closeConnection(Connection connection) {
		// has connection pool
		boolean hasCP = this.ctManager.hasConnectionPool(this.ctCache);

		try {
			if (hasCP) {
				// has connection pool
				if (this.isCPHandleObjExist) {
					// has cp handle object
					LOG.debug("Has connection pool, send back connection to connection pool");

					Method sendBackConnectionMethod = this.cpHandleClass.getMethod("sendBackConnection");
					// sendBackConnection takes no argument, because the handle returns the
					// connection it was assigned, so the connection parameter plays no part on
					// this path.
					sendBackConnectionMethod.invoke(this.cpHandleObj);
				} else {
					// don't have cp handle object, create by this way.
					LOG.debug("Close created connection");

					// The isClosed check stops a connection from being closed twice; any exception
					// here is only logged.
					if (!connection.isClosed()) {
						connection.close();
						connection = null;
					}
				}
			} else {
				// don't have connection pool
				LOG.debug("Don't have connection pool, close connection");

				if (!connection.isClosed()) {
					connection.close();
					connection = null;
				}
			}
		} catch (Exception e) {
			LOG.error(e, e);
		}
	}

	/**
	 * 判断表是否锁住，未锁住则进行sql操作，否则进行阻塞锁，直至表未锁住
	 * 
	 * @return
	 */
	public boolean isTableLocked(String dbName, String tableName) {

		if (this.ctCache != null) {
			// has table pool
			boolean hasTable = this.ctManager.hasTablePool(this.ctCache);

			try {
				if (hasTable) {
					// has table pool

					LOG.debug("Get unlock table, have unlock table function");

					this.tpHandleClass = Class.forName("cn.j.dataaccesss.database.ct.dbtable.TPHandle");

					Constructor<?> tpHandleConstructor = this.tpHandleClass.getConstructor(String.class);
					this.tpHandleObj = tpHandleConstructor.newInstance(this.ctCache.getDbType());

					Method isTableUnlockMethod = this.tpHandleClass.getMethod("isTableUnlock", String.class, String.class);
					this.isTPHandleObjExist = true;

					// The table pool's answer is returned as it is, and callers run their SQL only
					// when it is true.
					return (boolean) isTableUnlockMethod.invoke(this.tpHandleObj, dbName, tableName);
				} else {
					// has not table pool
					LOG.debug("Get unlock table, don't have unlock table function");
					return true;
				}
			} catch (Exception e) {
				LOG.error(e, e);
				// A reflection failure lets the caller go ahead as if the table were free, the
				// same as having no table pool.
				return true;
			}
		}

		return false;
	}

	/**
	 * 解锁表
	 */
	public void unlockTable() {
		boolean hasTable = this.ctManager.hasTablePool(this.ctCache);

		try {
			if (hasTable) {
				// has table pool
				if (this.isTPHandleObjExist) {
					// has unlock table function
					LOG.debug("Unlock table, has unlock table function");
					// Unlocking goes through the handle made by the latest isTableLocked call;
					// without that call isTPHandleObjExist stays false and nothing is unlocked.
					Method unlockTableMethod = this.tpHandleClass.getMethod("unlockTable");
					unlockTableMethod.invoke(this.tpHandleObj);
				} else {
					// has no tp handle object
					LOG.debug("");
				}
			} else {
				// has no table pool
				LOG.debug("Unlock table, don't have unlock table function");
			}
		} catch (Exception e) {
			LOG.error("Exception", e);
		}
	}// ! unlockTable()
}
