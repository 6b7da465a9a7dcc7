/*
 * Hands out pooled connections for each database type and makes handles wait when the pool is
 * full. getCPConnection serves a handle from the idle queue, or creates a new connection while the
 * count is below the maximum, or else calls cpDistribution with no connection to queue the handle.
 * When a handle returns a connection, cpDistribution gives it to the oldest waiting handle and
 * wakes it, or puts it back on the idle queue. Both methods synchronize on the single manager, so
 * they never run at once on the shared queues and counts.
 */
package cn.j.dataaccesss.database.ct.dbconnection.manager;

import cn.j.dataaccesss.base.abs.AbstractBaseCPHandleManager;
import cn.j.dataaccesss.bean.CPConnection;
import cn.j.dataaccesss.bean.CPConnectionCache;
import cn.j.dataaccesss.bean.CPQueues;
import cn.j.dataaccesss.database.ct.dbconnection.CPHandle;

import java.util.Date;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.log4j.Logger;

/**
 * 连接池管理器
 * 
 */
public class CPHandleManager extends AbstractBaseCPHandleManager {
	private static final Logger LOG = Logger.getLogger(CPHandleManager.class);

	private static CPHandleManager cpHandleManager;

	private CPHandleManager() {
	}

	/**
	 * 获取CPHandleManager单例
	 * 
	 * @return
	 */
	public synchronized static CPHandleManager getCPManager() {
		// Because getCPManager is synchronized, only one instance is created even when several
		// threads make the first call together.
		if (cpHandleManager == null) {
			cpHandleManager = new CPHandleManager();
		}
		return cpHandleManager;
	}

	/**
	 * 获取连接池里可用的{@link CPConnection}
	 * 
	 * @param dbType
	 *            要使用的数据库
	 * @param cpHandle
	 *            传递进来，为了必要情况下，将{@link CPHandle}加入到等待队列
	 * @return 可用的{@link CPConnection}
	 */
	@Override
	public synchronized CPConnection getCPConnection(String dbType, CPHandle cpHandle) {
		long threadId = Thread.currentThread().getId();

		// A waiting handle may be handed a connection just before it asks again: it keeps that one
		if (cpHandle.getAssignedConnection() != null) {
			return cpHandle.getAssignedConnection();
		}

		CPConnectionCache cpConnectionCache = getCPConnectionCache(dbType);
		if (cpConnectionCache != null) {
			int maxCount = cpConnectionCache.getMaxCount();

			CPQueues cpQueues = getCPQueues(dbType);
			Queue<CPConnection> cpQueue = cpQueues.getConnectionQueue();
			CPConnection cpConnection = cpQueue.poll();
			Date date = new Date();

			if (cpConnection != null) {
				LOG.info("Get available connection, thread: " + threadId);
				// lastTime is stamped each time a connection is handed out and each time one is
				// returned.
				cpConnection.setLastTime(date.getTime());
				return cpConnection;
			} else {
				LOG.info("No available connection, thread: " + threadId);
				int currentCount = cpConnectionCache.getCurrentCount();

				if (currentCount < maxCount) {
					LOG.info("Create new connection for '" + dbType + "'");
					try {
						cpConnection = this.newCPConnection(cpConnectionCache.getUrl(), cpConnectionCache.getUsername(), cpConnectionCache.getPassword(), cpConnectionCache.getDriver(), true);
						// The count rises only after creation succeeds: with maxCount 3 and
						// currentCount 2, one more connection is made and the count becomes 3, and
						// after that callers are queued.
						cpConnectionCache.setCurrentCount(currentCount + 1);

					} catch (Exception e) {
						e.printStackTrace();
						LOG.error("Exception", e);
						// A failed creation is handled like a full pool: the handle is queued, and
						// the null result tells CPHandle to wait.
						return cpDistribution(dbType, cpHandle, null);
					}
				} else {
					// 如果不能再创建连接，会返回null,进入cpDistribution()方法
					LOG.info("No connection can use, join to block queue, thread: " + threadId);
					return cpDistribution(dbType, cpHandle, null);
				}
			}

			return cpConnection;
		}

		// With no cache for the type, an empty CPConnection is returned instead of null, so
		// CPHandle does not block.
		return new CPConnection();
	}

	/**
	 * 分发CPConnection
	 * 
	 * @param dbType
	 *            要使用的数据库
	 * @param cpHandle
	 *            本次递交过来的{@link CPHandle}
	 * @param cpConnection
	 *            归还的{@link CPConnection}
	 * @return 如果没有排队handle则，返回当前的{@link CPConnection},否则为null
	 */
	@Override
	public synchronized CPConnection cpDistribution(String dbType, CPHandle cpHandle, CPConnection cpConnection) {
		long threadId = Thread.currentThread().getId();

		CPQueues cpQueues = getCPQueues(dbType);
		Queue<CPHandle> cpHandleQueue = cpQueues.getBlockedHandleQueue();

		// 如果阻塞等待handler队列不存在，则新创建一个，未来使用
		if (cpHandleQueue == null) {
			LOG.info(dbType + "'s connection pool handle queue is null, to make a new one, thread: " + threadId);

			cpHandleQueue = new ConcurrentLinkedQueue<CPHandle>();
			// The waiting queue is created on first use and stored in the type's CPQueues.
			cpQueues.setBlockedHandleQueue(cpHandleQueue);
		}

		if (cpConnection == null) {

			// 判断当前handle是否在阻塞队列中，或者是已经分发了CPConnection的？
			boolean isInQueue = cpHandle.isInQueue();

			// 如果当前的handle不在队列中，则将当前handle加入到队列中
			if (!isInQueue) {
				LOG.info("Add handle to " + dbType + "'s handle queue, thread: " + threadId);

				// The isInQueue flag keeps a handle that retries after its 5-second wait from
				// being added to the queue a second time.
				cpHandle.setInQueue(true);
				// 将handle对象加入到队列中
				cpHandleQueue.add(cpHandle);
			}
			return null;
		} else {
			// 当分发新的连接时，将连接的使用时间更新
			Date date = new Date();
			cpConnection.setLastTime(date.getTime());

			// 然后进行归还本次connection的任务
			if (cpHandleQueue.isEmpty()) {
				LOG.info(dbType + "'s handle queue is empty, put connection back to connection pool, thread: " + threadId);
				// 如果handle对象队列是空的，则直接将cpConnection重新加入到cpConnection队列中
				Queue<CPConnection> connectionQueue = cpQueues.getConnectionQueue();
				// With no waiters, the connection goes back to the idle queue and is also returned
				// to the caller.
				connectionQueue.add(cpConnection);
				return cpConnection;
			} else {
				LOG.info(dbType + "'s handle queue is not empty, give the connection to handle queue's first object, thread: " + threadId);
				// 如果存在阻塞的handle队列，将cpConnection放置给队列的第一个
				CPHandle cpHandleInQueue = cpHandleQueue.poll();
				// 给handle分配一个cpConnection
				cpHandleInQueue.setAssignedConnection(cpConnection);
				// 唤醒handle
				cpHandleInQueue.wakeUp();
				// The waiter receives its connection through setAssignedConnection and wakeUp ends
				// its wait; CPHandle then returns that assigned connection on its next attempt.
				return null;
			}
		}

	}// ! cpDistribution
}
