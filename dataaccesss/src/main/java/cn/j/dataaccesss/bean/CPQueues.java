/*
 * Groups, for one database type, the queue of idle pooled connections and the queue of handles
 * waiting for one. Both queues come in through setters and stay null until set, so the caller
 * picks the Queue implementation and its thread safety.
 */
package cn.j.dataaccesss.bean;

import cn.j.dataaccesss.database.ct.dbconnection.CPHandle;

import java.util.Queue;

/**
 * <p>一种数据库类型的空闲连接队列和等待连接的handle队列
 */
public class CPQueues {

	private String dbType;
	/** 空闲连接队列 */
	private Queue<CPConnection> connectionQueue;
	/** 阻塞等待连接的handle队列 */
	private Queue<CPHandle> blockedHandleQueue;

	public String getDbType() {
		return dbType;
	}

	public void setDbType(String dbType) {
		this.dbType = dbType;
	}

	public Queue<CPConnection> getConnectionQueue() {
		return connectionQueue;
	}

	public void setConnectionQueue(Queue<CPConnection> connectionQueue) {
		this.connectionQueue = connectionQueue;
	}

	public Queue<CPHandle> getBlockedHandleQueue() {
		return blockedHandleQueue;
	}

	public void setBlockedHandleQueue(Queue<CPHandle> blockedHandleQueue) {
		this.blockedHandleQueue = blockedHandleQueue;
	}
}
