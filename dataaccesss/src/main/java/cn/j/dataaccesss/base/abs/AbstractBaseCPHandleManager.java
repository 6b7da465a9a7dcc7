/*
 * Builds one JDBC connection pool per configured database type while a subclass is being
 * constructed, and leaves borrowing and distributing connections to subclasses. The constructor
 * walks BaseConfig's type list; for each type with valid pool bounds it opens minCount connections
 * into a queue bounded by maxCount, optionally schedules a CPTask check timer, and records a
 * CPConnectionCache and a CPQueues entry under the type name. Subclasses look these up by type
 * with getCPQueues and getCPConnectionCache and open extra connections with newCPConnection. A
 * type whose setup fails is logged and skipped, so lookups for it return null.
 */
package cn.j.dataaccesss.base.abs;

import cn.j.dataaccesss.bean.CPConnection;
import cn.j.dataaccesss.bean.CPConnectionCache;
import cn.j.dataaccesss.bean.CPQueues;
import cn.j.dataaccesss.bean.CfgConnectionPool;
import cn.j.dataaccesss.bean.CfgDatabase;
import cn.j.dataaccesss.bean.CfgDatabaseType;
import cn.j.dataaccesss.config.BaseConfig;
import cn.j.dataaccesss.database.ct.dbconnection.CPHandle;
import cn.j.dataaccesss.database.task.CPTask;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Queue;
import java.util.Random;
import java.util.Timer;
import java.util.concurrent.ArrayBlockingQueue;

import org.apache.log4j.Logger;

/**
 * 
 * <p>
 * Description: 建立连接池管理器，实现任务分配
 * 
 */
public abstract class AbstractBaseCPHandleManager {

	private static final Logger LOG = Logger.getLogger(AbstractBaseCPHandleManager.class);

	// 存放不同数据库类型的连接缓存
	private List<CPConnectionCache> cpConnectionCacheList = new ArrayList<CPConnectionCache>();

	// 存放不同数据库类型的连接任务队列
	protected List<CPQueues> cpQueuesList = new ArrayList<CPQueues>();

	/**
	 * <p>创建连接池管理器
	 */
	protected AbstractBaseCPHandleManager() {
		// Pools are built inside the constructor, so a subclass override of newCPConnection would
		// run here before the subclass's own field initializers have run.
		initConnectionPools();
		LOG.debug(">>>>>> Initialized connection pool manager, successful <<<<<<");
	}

	/**
	 * 通过配置文件创建各数据库类型的连接池
	 */
	private void initConnectionPools() {
		LOG.debug(">>>>>> Initializing connection pools <<<<<<");
		List<CfgDatabaseType> cfgDatabases = BaseConfig.getConfiguration()
				.getDbTypeList();
		for (int i = 0; i < cfgDatabases.size(); i++) {
			CfgDatabaseType cfgDatabase = cfgDatabases.get(i);
			// Types are handled one by one and initConnections catches its own exceptions, so one
			// misconfigured type does not stop the remaining types from getting pools.
			initConnectionPool(cfgDatabase);
		}
		LOG.debug(">>>>>> Initialized connection pools, successful <<<<<<");
	}

	/**
	 * 通过配置信息创建单个数据库类型的连接池
	 * 
	 * @param cfgDatabase	数据库类型配置信息
	 */
	private void initConnectionPool(CfgDatabaseType cfgDatabase) {
		String type = cfgDatabase.getType();
		LOG.debug(new StringBuilder(">>>>>> Initializing ").append(type).append("'s connection pool <<<<<<").toString());
		initConnections(cfgDatabase);
		LOG.debug(new StringBuilder(">>>>>> Initialized ").append(type).append("'s connection pool, successful <<<<<<").toString());
	}

	/**
	 * 
	 * 初始化连接池
	 * 
	 * @param cfgDatabase	数据库类型配置信息
	 */
	private void initConnections(CfgDatabaseType cfgDatabase) {

		// Any exception below (missing pool config, driver class not found, bad bounds, a failed
		// connection) is printed and logged, and that type then gets neither a cache nor a queue
		// entry.
		try {
			// 获取连接池
			CfgConnectionPool connectionPool = cfgDatabase.getConnectionPool();
			if (connectionPool != null) {
				// 获取数据库
				CfgDatabase database = cfgDatabase.getDatabase();
				
				String dbType = cfgDatabase.getType();
				String driver = database.getDriver();
				String url = database.getUrl();
				String username = database.getUsername();
				String password = database.getPassword();

				LOG.debug(new StringBuilder(">>>>>> Loaded Driver '").append(driver).append("', successful <<<<<<").toString());

				// Loading the driver class once here is why the newCPConnection calls below pass
				// hasRegist as false and skip reloading it.
				Class.forName(driver);

				int minCount = connectionPool.getMinCount();
				int maxCount = connectionPool.getMaxCount();
				long checkTime = connectionPool.getCheckTime();
				
				// Accepted bounds are 1 <= minCount <= maxCount <= 99; for example min 5 and max
				// 20 pass, while min 0, min 30 with max 20, or max 100 all throw.
				if (minCount > 0 && minCount <= maxCount && maxCount < 100) {
					
					CPQueues cpQueues = new CPQueues();
					cpQueues.setDbType(dbType);
					// 队列容量为max
					Queue<CPConnection> cpQueue = new ArrayBlockingQueue<CPConnection>(
							maxCount);

					try {
						// Exactly minCount connections are opened up front; since minCount <=
						// maxCount, add never hits the queue's capacity and never throws for a
						// full queue.
						for (int i = 0; i < minCount; i++) {
							LOG.debug(new StringBuilder(">>>>>> Create new connection for '").append(dbType).append("' database <<<<<<").toString());
							CPConnection cpConnection = newCPConnection(url,
									username, password, driver, false);
							cpQueue.add(cpConnection);
						}
					} catch (Exception e) {
						// The type gets no pool, so the connections opened before the failure are closed.
						for (CPConnection cpConnection : cpQueue) {
							cpConnection.getConnection().close();
						}
						// Rethrown to the outer handler, which only logs it, so the half-built
						// pool is neither recorded nor returned.
						throw e;
					}

					// A checkTime of zero or less schedules no check task for this type.
					if (checkTime > 0) {
						LOG.debug(new StringBuilder(">>>>>> Create connection pool check task for '").append(dbType).append("' database <<<<<<").toString());
						cpConnectionCheckTask(cpQueue, checkTime, dbType);
					}

					CPConnectionCache cpConnectionCache = new CPConnectionCache(
							minCount,
							maxCount,
							minCount,
							dbType, 
							driver, 
							url, 
							username, 
							password);

					// The cache and queue entries are added only after every initial connection
					// opened, so a type found in one list is also in the other.
					cpConnectionCacheList.add(cpConnectionCache);

					cpQueues.setConnectionQueue(cpQueue);
					cpQueuesList.add(cpQueues);

				} else {
					throw new Exception(dbType + " connection pool's min property is lager than max property OR max property is lager than 100");
				}
			} else {
				throw new Exception("Connection pool is not config");
			}
		} catch (Exception e) {
			e.printStackTrace();
			LOG.error("Exception", e);
		}

	}

	/**
	 * <p>
	 * Description: 创建连接池状态检查任务
	 *
	 * @param cpQueue	连接队列
	 * @param checkTime	检查间隔时间
	 * @param dbType	数据库类型
	 */
	private void cpConnectionCheckTask(Queue<CPConnection> cpQueue,
			long checkTime, String dbType) {
		Random random = new Random();
		// nextInt(30) yields 0 to 29, so the delay lands between 30 and 59 whole minutes.
		int randomTime = random.nextInt(30) + 30; // the range of random time is [30, 60) minutes
		// The timer thread is named after dbType and, as created here, is not a daemon thread.
		Timer timer = new Timer(dbType);
		// The same random interval serves as first delay and period, e.g. 45 minutes gives
		// 45*60*1000 = 2,700,000 ms, so pools of different types usually run their checks at
		// different times.
		timer.schedule(new CPTask(cpQueue, checkTime), randomTime*60*1000, randomTime*60*1000);
	}

	/**
	 * 创建单个连接
	 * 
	 * @return CPConnection
	 */
	protected synchronized CPConnection newCPConnection(String url,	String username, String password, String driver, boolean hasRegist) throws Exception {
		
		// Passing true reloads the driver class before connecting; pool initialization passes
		// false because it already loaded the driver.
		if (hasRegist) {
			Class.forName(driver);
		}

		// 创建连接池的数据库连接
		Connection connection = DriverManager.getConnection(url, username,password);
		// The new connection is wrapped with the current time in milliseconds as its timestamp.
		return new CPConnection(connection,new Date().getTime());
	}

	/**
	 * <p>获取连接池的连接队列
	 * @param dbType	数据库类型
	 * @return
	 */
	protected synchronized CPQueues getCPQueues(String dbType) {
		CPQueues cpQueue = null;
		// Linear scan by exact, case-sensitive type name; the first matching entry wins.
		for (int i = 0; i < cpQueuesList.size(); i++) {
			cpQueue = cpQueuesList.get(i);
			String type = cpQueue.getDbType();
			if (type.equals(dbType)) {
				return cpQueue;
			}
		}
		// No pool for this type: null, never another type's queue.
		return null;
	}

	/**
	 * <p>获取连接池的连接缓存
	 * @param dbType	数据库类型
	 * @return
	 */
	protected CPConnectionCache getCPConnectionCache(String dbType) {

		CPConnectionCache cache = null;
		boolean isDBTypeExist = false;
		// Same scan over the caches; the flag matters because when nothing matches, cache still
		// holds the last element examined, and that must not be returned.
		for (int i = 0; i < cpConnectionCacheList.size(); i++) {
			cache = cpConnectionCacheList.get(i);
			if (cache.getDbType().equals(dbType)) {
				isDBTypeExist = true;
				break;
			}
		}

		if (isDBTypeExist) {
			return cache;
		} else {
			return null;
		}

	}

	/**
	 * 获取连接并启动连接池的任务
	 * 
	 * @param dbType	数据库类型
	 * @param task		任务
	 * @return CPConnection对象
	 */
	public abstract CPConnection getCPConnection(String dbType, CPHandle task);
	
	/**
	 * 将connection加入到connection queue中，如果connection Queue的size为0则启动新的执行线程
	 * 
	 * @param dbType	数据库类型	
	 * @param task		任务
	 * @param cpConnection	连接池中的连接
	 */
	public abstract CPConnection cpDistribution(String dbType, CPHandle task,
			CPConnection cpConnection);

}
