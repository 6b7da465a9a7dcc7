/*
 * Reads dataaccess.xml from the classpath and turns each dbType element into a CfgDatabaseType,
 * keeping them in a list in document order. Each carries its database details and, if present, its
 * pool settings. getConfiguration creates the single instance lazily under the class lock, and the
 * constructor does the loading, so the first call bears the parsing cost. A failure while loading
 * is logged, not thrown, so callers always get an instance.
 */
package cn.j.dataaccesss.config;

import cn.j.dataaccesss.bean.CfgConnectionPool;
import cn.j.dataaccesss.bean.CfgDatabase;
import cn.j.dataaccesss.bean.CfgDatabaseType;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * <p>Description: 基础配置，从classpath中的dataaccess.xml读取各数据库类型的设置
 */
public class BaseConfig {

	private static final Logger LOG = Logger.getLogger(BaseConfig.class);

	/** 配置文件名 */
	public static final String CONFIG_FILE = "dataaccess.xml";

	private static BaseConfig baseConfig;

	/** 配置的数据库类型，按配置顺序 */
	private List<CfgDatabaseType> dbTypeList = new ArrayList<CfgDatabaseType>();

	private BaseConfig() {
		load();
	}

	/**
	 * 获取配置单例，第一次调用时读取配置文件
	 * 
	 * @return BaseConfig
	 */
	public static synchronized BaseConfig getConfiguration() {
		if (baseConfig == null) {
			baseConfig = new BaseConfig();
		}
		return baseConfig;
	}

	/**
	 * 读取配置文件；读取失败时记录日志，类型列表为空
	 */
	private void load() {
		// getResourceAsStream gives null when the file is not on the classpath; parse then throws,
		// and the catch below logs it.
		try (InputStream in = BaseConfig.class.getClassLoader().getResourceAsStream(CONFIG_FILE)) {
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
			// getElementsByTagName searches every descendant, so dbType elements are found at any
			// depth, in document order.
			NodeList dbTypes = document.getElementsByTagName("dbType");
			for (int i = 0; i < dbTypes.getLength(); i++) {
				Element dbType = (Element) dbTypes.item(i);

				CfgDatabaseType cfgDatabaseType = new CfgDatabaseType();
				cfgDatabaseType.setType(dbType.getAttribute("type"));
				cfgDatabaseType.setLockTable(Boolean.parseBoolean(dbType.getAttribute("lockTable")));

				// Only the first database element under a dbType is read; a dbType without one
				// ends the whole load through the catch below.
				Element database = (Element) dbType.getElementsByTagName("database").item(0);
				CfgDatabase cfgDatabase = new CfgDatabase();
				cfgDatabase.setDriver(database.getAttribute("driver"));
				cfgDatabase.setUrl(database.getAttribute("url"));
				cfgDatabase.setUsername(database.getAttribute("username"));
				cfgDatabase.setPassword(database.getAttribute("password"));
				cfgDatabaseType.setDatabase(cfgDatabase);

				// 没有connectionPool元素的类型不使用连接池
				Element connectionPool = (Element) dbType.getElementsByTagName("connectionPool").item(0);
				if (connectionPool != null) {
					CfgConnectionPool cfgConnectionPool = new CfgConnectionPool();
					// parseInt and parseLong throw on a missing or non-numeric attribute, which
					// ends the whole load rather than skipping just this type.
					cfgConnectionPool.setMinCount(Integer.parseInt(connectionPool.getAttribute("minCount")));
					cfgConnectionPool.setMaxCount(Integer.parseInt(connectionPool.getAttribute("maxCount")));
					cfgConnectionPool.setCheckTime(Long.parseLong(connectionPool.getAttribute("checkTime")));
					cfgDatabaseType.setConnectionPool(cfgConnectionPool);
				}

				dbTypeList.add(cfgDatabaseType);
			}
			LOG.debug(">>>>>> Loaded " + CONFIG_FILE + ", database types: " + dbTypeList.size() + " <<<<<<");
		} catch (Exception e) {
			LOG.error("Can not load " + CONFIG_FILE, e);
		}
	}

	/**
	 * 获取配置的数据库类型列表
	 * 
	 * @return List<CfgDatabaseType>
	 */
	public List<CfgDatabaseType> getDbTypeList() {
		// Returns the field itself, not a copy, so a change made by one caller is seen by every
		// later caller.
		return dbTypeList;
	}
}
