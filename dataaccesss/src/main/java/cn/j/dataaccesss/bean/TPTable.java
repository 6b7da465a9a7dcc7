/*
 * One table in the table pool: a lock flag and a queue of handles waiting for the table. The name
 * is fixed, but the flag can change, and the queue is null until set.
 */
package cn.j.dataaccesss.bean;

import cn.j.dataaccesss.database.ct.dbtable.TPHandle;

import java.util.Queue;

/**
 * <p>表池中的一张表：是否锁住，以及等待该表的handle队列
 */
public class TPTable {

	private String name;
	/** 是否锁住 */
	private boolean lock;
	/** 等待该表的handle队列 */
	private Queue<TPHandle> tpHandleQueue;

	public TPTable(String name, boolean lock) {
		this.name = name;
		this.lock = lock;
	}

	public String getName() {
		return name;
	}

	public boolean isLock() {
		return lock;
	}

	public void setLock(boolean lock) {
		this.lock = lock;
	}

	public Queue<TPHandle> getTpHandleQueue() {
		return tpHandleQueue;
	}

	public void setTpHandleQueue(Queue<TPHandle> tpHandleQueue) {
		this.tpHandleQueue = tpHandleQueue;
	}
}
