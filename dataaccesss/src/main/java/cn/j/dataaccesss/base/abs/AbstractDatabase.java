package cn.j.dataaccesss.base.abs;

import cn.j.dataaccesss.bean.CTCache;
import cn.j.dataaccesss.database.ct.CTHandle;
import cn.j.dataaccesss.database.ct.manager.CTManager;
import cn.j.dataaccesss.utils.MySQLHelper;

/**
 * Each instance is bound to one database type when it is constructed.
 */
public abstract class AbstractDatabase {

	/** 数据库操作类 */
	protected MySQLHelper mysqlHelper = new MySQLHelper();

	/** 连接团对象 */
	protected CTCache ctCache;
	
	/** 连接池操作类 */
	protected CTHandle ctHandle;

	/**
	 * ctCache comes from the shared CTManager, while each instance gets its own CTHandle for
	 * dbType.
	 */
	public AbstractDatabase(String dbType) {
		/** 初始化连接池 */
		this.ctCache = CTManager.getCTManager().getCTCache(dbType);
		this.ctHandle = new CTHandle(dbType);
	}

	/**
	 * <p>Description: 执行update语句
	 * @param sql
	 * @param dbName
	 * @param tableName
	 * @return
	 */
	public abstract String update(String sql, String dbName, String tableName);

	/**
	 * <p>Description: 执行search语句
	 * @param sql
	 * @param dbName
	 * @param tableName
	 * @return
	 */
	public abstract Object search(String sql, String dbName, String tableName);
	
	/**
	 * <p>Description: 执行count语句
	 * @param sql
	 * @param dbName
	 * @param tableName
	 * @return
	 */
	public abstract String count(String sql, String dbName, String tableName);
	
	public MySQLHelper getMysqlHelper() {
		return mysqlHelper;
	}

	public CTHandle getCTHandle() {
		return ctHandle;
	}

}
