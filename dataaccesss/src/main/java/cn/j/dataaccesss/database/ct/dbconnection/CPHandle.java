package cn.j.dataaccesss.database.ct.dbconnection;

import cn.j.dataaccesss.base.IConnection;
import cn.j.dataaccesss.bean.CPConnection;
import cn.j.dataaccesss.database.ct.dbconnection.manager.CPHandleManager;

import java.sql.Connection;

import org.apache.log4j.Logger;

/**
 * <pre>
 *使用的方法：
 *1. 使用构造方法，构造CPHandle对象
 *2. 调用getConnection()方法，获得一个dbType中，某个空闲的connection
 *3. 执行sql
 *4. 调用sendBackConnection()方法，将connection送回队列中
 *5. 对CPHandle对象进行回收
 *注意：不要保存已构造的CPHandle对象,用完了马上回收，否则会因为调用getConnection()方法，而一直占用一个connection，导致这个connection始终被当前handle使用而无法释放。
 *</pre>
 */
public class CPHandle implements IConnection {
	private static final Logger LOG = Logger.getLogger(CPHandle.class);
	private CPHandleManager cpHandleManager = null;
	/**
	 * 代表已当前连接的一个connection
	 */
	private CPConnection assignedConnection = null;
	/**
	 * 当前要获取的connection
	 */
	private CPConnection obtainedConnection = null;

	private boolean isInQueue = false;
	private String dbType = null;

	/**
	 * 构造函数，构造需要使用哪个数据库的连接
	 * 
	 * @param dbType
	 */
	public CPHandle(String dbType) {
		this.dbType = dbType.toLowerCase();
		this.cpHandleManager = CPHandleManager.getCPManager();
	}

	/**
	 * 获得一个connection
	 */
	@Override
	public Connection getConnection() {

		long threadId = Thread.currentThread().getId();

		if (this.assignedConnection != null) {

			// 如果已经分配了一个连接，则使用当前connection
			LOG.debug("Assigned to the connection for connection pool's handle queue, thread: " + threadId);
			return this.assignedConnection.getConnection();

		} else {

			// 如果不存在，则去分发连接池
			this.obtainedConnection = this.cpHandleManager.getCPConnection(this.dbType, this);

			if (this.obtainedConnection != null) {
				LOG.debug("Get connection for connection pool, thread: " + threadId);
				// 如果connection不为null，则说明获取到了，阻塞状态将会不再被执行
				this.assignedConnection = this.obtainedConnection;
				return this.obtainedConnection.getConnection();
			} else {
				// 如果获取失败，则阻塞等待，被唤醒或超时后重新获取
				LOG.debug("No connection can use, block, thread: " + threadId);
				block();
				return getConnection();
			}
		}
	}

	/**
	 * 阻塞当前线程，最多等待5秒
	 * <p>Only this wait holds the handle's monitor, never a call to the manager, so the manager
	 * can always wake the handle. A connection handed over before the wait ends it at once.
	 */
	private synchronized void block() {
		try {
			if (this.assignedConnection == null) {
				wait(5 * 1000l);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 唤醒阻塞在当前handle上的线程
	 */
	public synchronized void wakeUp() {
		notify();
	}

	/**
	 * 将当前connection送回队列中
	 */
	public void sendBackConnection() {

		// 设置obtainedConnection为null，是因为上面已经获取的连接保存到assignedConnection中，这里需要释放。
		this.obtainedConnection = null;

		// 将分发任务交给cpHandleManager
		this.cpHandleManager.cpDistribution(this.dbType, this, this.assignedConnection);
	}

	/*
	 * getter && setter
	 */
	/**
	 * assignedConnection of cpHandle.
	 * 
	 * @return the assignedConnection
	 */
	public CPConnection getAssignedConnection() {
		return assignedConnection;
	}

	/**
	 * assignedConnection of cpHandle.
	 * 
	 * @param assignedConnection
	 *            the assignedConnection to set
	 */
	public void setAssignedConnection(CPConnection assignedConnection) {
		this.assignedConnection = assignedConnection;
	}

	/**
	 * @return the isInQueue
	 */
	public boolean isInQueue() {
		return isInQueue;
	}

	/**
	 * @param isInQueue
	 *            the isInQueue to set
	 */
	public void setInQueue(boolean isInQueue) {
		this.isInQueue = isInQueue;
	}

}
