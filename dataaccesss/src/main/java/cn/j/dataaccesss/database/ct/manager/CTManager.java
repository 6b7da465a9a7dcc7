/*
 * Loads the configured database types once into a list of CTCache entries, one per type, each
 * holding the driver, URL, credentials, whether a connection pool section was configured, and the
 * lock-table flag. getCTManager builds a single instance lazily under a class lock, and its
 * constructor runs the config read. Callers then look up an entry by type string with getCTCache
 * and open plain JDBC connections from it with createConnection.
 */
package cn.j.dataaccesss.database.ct.manager;

import cn.j.dataaccesss.bean.CTCache;
import cn.j.dataaccesss.bean.CfgConnectionPool;
import cn.j.dataaccesss.bean.CfgDatabaseType;
import cn.j.dataaccesss.config.BaseConfig;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class CTManager {
	private final static Logger LOG = Logger.getLogger(CTManager.class);
	
	protected List<CTCache> ctCacheList = new ArrayList<CTCache>();
	private static CTManager ctManager;
	
	/**
	 * constructor
	 */
	private CTManager() {
		LOG.debug(">>>>>> Initialized CTManager <<<<<<");
		init();
		LOG.debug(">>>>>> Initialized CTManager, successful <<<<<<");
	}
	
	/**
	 * 初始化，读取基础配置文件
	 */
	private void init() {
		BaseConfig baseConfig = BaseConfig.getConfiguration();
		List<CfgDatabaseType> cfgDatabaseTypeList = baseConfig.getDbTypeList();
		for (CfgDatabaseType cfgDatabaseType : cfgDatabaseTypeList) {
			CfgConnectionPool connectionPool = cfgDatabaseType.getConnectionPool();
			boolean isLockedTable = cfgDatabaseType.isLockTable();
			String dbType = cfgDatabaseType.getType();
			String driver = cfgDatabaseType.getDatabase().getDriver();
			String url = cfgDatabaseType.getDatabase().getUrl();
			String username = cfgDatabaseType.getDatabase().getUsername();
			String password = cfgDatabaseType.getDatabase().getPassword();
			CTCache ctCache = null;
			// The pool flag is true only when the type's config has a connection pool section; all
			// other constructor arguments are the same in both branches.
			if (connectionPool == null) {
				ctCache = new CTCache(url, dbType, driver, username, password, false, isLockedTable);
			} else {
				ctCache = new CTCache(url, dbType, driver, username, password, true, isLockedTable);
			}
			ctCacheList.add(ctCache);
		}
	}
	
	/**
	 * get CTManager
	 * 
	 * @return CTManager
	 */
	public static synchronized CTManager getCTManager() {
		// Synchronized, so concurrent first calls read the configuration only once.
		if (ctManager == null) {
			ctManager = new CTManager();
		}
		return ctManager;
	}
	
	/**
	 * get CTCache
	 * 
	 * @param dbType
	 * @return CTCache
	 */
	public CTCache getCTCache(String dbType) {
		CTCache ctCache = null;
		boolean isExist = false;
		// Linear scan in which the first entry whose type equals dbType exactly wins; the flag is
		// needed because after a miss ctCache still holds the last entry checked.
		for (int i = 0; i < ctCacheList.size(); i++) {
			ctCache = ctCacheList.get(i);
			if (ctCache.getDbType().equals(dbType)) {
				isExist = true;
				break;
			}
		}
		if (isExist)
			return ctCache;
		return null;
	}

	/**
	 * 判断该数据库类型是否有连接池设置
	 * 
	 * @param ctCache
	 */
	public boolean hasConnectionPool(CTCache ctCache) {
		return ctCache.isHasConnectionPool();
	}
	
	/**
	 * 判断该数据库类型是否有表池设置
	 * 
	 * @param ctCache
	 */
	public boolean hasTablePool(CTCache ctCache) {
		return ctCache.isHasTablePool();
	}
	
	/**
	 * create connection
	 * 
	 * @param ctCache
	 * @return connection
	 */
	public Connection createConnection(CTCache ctCache) {
		Connection connection = null;
		try {
			// The driver class is loaded by name first; any failure here or while connecting is
			// logged and null is returned, so callers must check for null.
			Class.forName(ctCache.getDriver());
			connection = DriverManager.getConnection(ctCache.getUrl(), ctCache.getUsername(), ctCache.getPassword());
		} catch (Exception e) {
			LOG.error("Exception", e);
		}
		return connection;
	}
}
