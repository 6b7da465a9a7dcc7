/*
 * Keeps an in-memory tree of database type, database name and table name, where each table carries
 * its own ConcurrentLinkedQueue of handles. The constructor seeds one TPDBType per configured
 * type; databases and tables are added lazily through getTPTable, the one entry point open to
 * subclasses, which creates any missing database or table node on first request. Unknown types
 * yield null and are never added, so the set of types is fixed after construction.
 */
package cn.j.dataaccesss.base.abs;

import cn.j.dataaccesss.bean.CfgDatabaseType;
import cn.j.dataaccesss.bean.TPDBType;
import cn.j.dataaccesss.bean.TPDatabase;
import cn.j.dataaccesss.bean.TPTable;
import cn.j.dataaccesss.config.BaseConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.log4j.Logger;

/**
 * 
 * <p>Title: 表池缓存处理类
 *
 */
public abstract class AbstractBaseTPHandleManager {

	private static final Logger LOG = Logger.getLogger(AbstractBaseTPHandleManager.class);
	
	/** 数据库类型错误 */
	public static final String DBTYPE_ERROR = "dbtype_error";

	/** 存放不同类型的数据库表集合 */
	private List<TPDBType> tpDBTypeList = new ArrayList<TPDBType>();
	
	protected AbstractBaseTPHandleManager() {
		initTablePools();
	}
	
	/**
	 * <p>Description: 针对配置中的每种数据库类型创建TPDBType对象，放入tpDBTypeList中
	 */
	private void initTablePools(){
		LOG.debug(">>>>>> Initialized table pool <<<<<<");
		List<CfgDatabaseType> cfgDatabases = BaseConfig.getConfiguration().getDbTypeList();
		// Every configured type gets an entry here, even one whose connection pool settings are
		// missing or invalid.
		for (CfgDatabaseType cfgDatabase : cfgDatabases) {
			String dbTypeName = cfgDatabase.getType();
			TPDBType tpDBType = new TPDBType(dbTypeName);
			tpDBTypeList.add(tpDBType);
		}
		LOG.debug(">>>>>> Initialized table pool, successful <<<<<<");
	}

	/**
	 * <p>Description: 根据类型获取表池中的dbType对象
	 * @param dbTypeName
	 * @return
	 */
	private TPDBType getTPType(String dbTypeName) {
		TPDBType dbType = null;
		boolean isDBTypeExist = false;
		// Exact-name scan; the flag keeps the last examined entry from being returned when no name
		// matches.
		for (int i = 0; i < tpDBTypeList.size(); i++) {
			dbType = tpDBTypeList.get(i);
			if (dbType.getName().equals(dbTypeName)) {
				isDBTypeExist = true;
				break;
			}
		}

		if (isDBTypeExist) {
			return dbType;
		} else {
			return null;
		}
	}
	
	/**
	 * <p>Description: 根据类型和库名获取库对象，不存在时创建
	 * @param dbTypeName
	 * @param dbName
	 * @return
	 */
	private TPDatabase getTPDatabase(String dbTypeName, String dbName) {
		// This method mutates shared lists without its own lock; it is safe only because its sole
		// caller, getTPTable, is synchronized, so it must stay private and be called only from
		// there.
		TPDBType dbType = this.getTPType(dbTypeName);
		if (dbType != null) {
			List<TPDatabase> tpDatabaseList = dbType.getDatabaseList();

			TPDatabase tpDatabase = null;
			if (tpDatabaseList != null) {

				boolean isDatabaseExist = false;
				for (int i = 0; i < tpDatabaseList.size(); i++) {
					tpDatabase = tpDatabaseList.get(i);
					if (tpDatabase.getName().equals(dbName)) {
						isDatabaseExist = true;
						break;
					}
				}

				// Names are compared with equals, so "Shop" and "shop" become two separate
				// database entries.
				if (!isDatabaseExist) {
					LOG.debug(new StringBuilder("Put ").append(dbName).append(" to '").append(dbTypeName).append("' database list").toString());
					tpDatabase = new TPDatabase(dbName);
					tpDatabaseList.add(tpDatabase);
				}

			} else { // 如果为空
				// A type whose list is still null gets a new list holding just this database,
				// attached to the type.
				LOG.debug(new StringBuilder("Create database list, Put ").append(dbName).append(" to '").append(dbTypeName).append("' database list").toString());
				tpDatabaseList = new ArrayList<TPDatabase>();

				tpDatabase = new TPDatabase(dbName);
				tpDatabaseList.add(tpDatabase);

				dbType.setDatabaseList(tpDatabaseList);
			}

			return tpDatabase;

		} else {
			LOG.debug(new StringBuilder("The type of '").append(dbTypeName).append("' is not exist").toString());
			return null;
		}
	}

	/**
	 * <p>Description: 获取表池中的表，不存在时创建
	 * @param dbTypeName
	 * @param dbName
	 * @param tableName
	 * @return
	 */
	protected synchronized TPTable getTPTable(String dbTypeName, String dbName, String tableName) {
		// The instance lock covers the whole lookup-or-create path, so two threads asking for the
		// same new table get one shared TPTable instead of two.
		TPDatabase tpDatabase = this.getTPDatabase(dbTypeName, dbName);
		if (tpDatabase != null) {

			List<TPTable> tpTableList = tpDatabase.getTableList();

			TPTable tpTable = null;
			if (tpTableList != null) {

				boolean isTableExist = false;
				for (int i = 0; i < tpTableList.size(); i++) {
					tpTable = tpTableList.get(i);
					if (tpTable.getName().equals(tableName)) {
						isTableExist = true;
						break;
					}
				}

				if (!isTableExist) {
					LOG.debug(new StringBuilder("Put ").append(tableName).append(" to '").append(dbTypeName).append(".").append(dbName).append("'").toString());
					// A new table starts with a fresh empty queue, so callers can use
					// getTpHandleQueue on any returned table without a null check.
					tpTable = new TPTable(tableName, false);
					tpTable.setTpHandleQueue(new ConcurrentLinkedQueue<>());
					tpTableList.add(tpTable);
				}

			} else { // 如果为空
				LOG.debug(new StringBuilder("Create table list, Put ").append(tableName).append(" to '").append(dbTypeName).append(".").append(dbName).append("'").toString());
				tpTableList = new ArrayList<TPTable>();

				tpTable = new TPTable(tableName, false);
				tpTable.setTpHandleQueue(new ConcurrentLinkedQueue<>());

				tpTableList.add(tpTable);
				tpDatabase.setTableList(tpTableList);
			}

			// Repeated calls with the same three names return the same TPTable instance, so all
			// callers share its handle queue.
			return tpTable;

		}  else {
			// getTPDatabase returns null only for an unknown type, so this branch means dbTypeName
			// was not configured.
			LOG.debug(new StringBuilder("The database of '").append(dbTypeName)
					.append(".").append(dbName)
					.append("' is not exist").toString());
			return null;
		}

	}
	
}
