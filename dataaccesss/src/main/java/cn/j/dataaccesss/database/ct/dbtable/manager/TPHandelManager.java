package cn.j.dataaccesss.database.ct.dbtable.manager;

import cn.j.dataaccesss.base.abs.AbstractBaseTPHandleManager;
import cn.j.dataaccesss.bean.TPTable;
import cn.j.dataaccesss.database.ct.dbtable.TPHandle;

import java.util.Queue;

import org.apache.log4j.Logger;

/**
 * Single shared manager. Every public method is synchronized on this one instance, so queue
 * changes and lock flags are never updated concurrently.
 */
public class TPHandelManager extends AbstractBaseTPHandleManager {
	private static final Logger LOG = Logger.getLogger(TPHandelManager.class);
	private static TPHandelManager tpHandelManager;
	
	private TPHandelManager() {
		
	}
	
	/**
	 * get TPHandleManager
	 * 
	 * @return manager
	 */
	public static synchronized TPHandelManager getTPManager() {
		if (tpHandelManager == null) {
			tpHandelManager = new TPHandelManager();
		}
		return tpHandelManager;
	}

	/**
	 * get table name for transaction
	 * 
	 * @param dbTypeName
	 * @param tableName
	 * @param tpHandle
	 * @return table name or null
	 */
	public synchronized String getTableName(String dbTypeName, String dbName, String tableName, TPHandle tpHandle) {
		long threadId = Thread.currentThread().getId();
		// A waiting handle may be handed the table just before it asks again: it keeps the table.
		if (tpHandle.getAssignedTableName() != null)
			return tpHandle.getAssignedTableName();
		// A null table means nothing matches the type, database and name; the caller gets the
		// DBTYPE_ERROR marker, which TPHandle checks for.
		TPTable tpTable = getTPTable(dbTypeName, dbName, tableName);
		
		// database type is correct
		if (tpTable != null) {
			Queue<TPHandle> tpHandleQueue = tpTable.getTpHandleQueue();
			// handle queue is empty
			if (tpHandleQueue.isEmpty()) {
				boolean isTableLock = tpTable.isLock();
				// if the table is lock add handle to queue and return
				if (isTableLock) {
					LOG.debug("TPTable " + tableName + "'s handle queue is empty and the table is locked, thread: " + threadId);
					// Flagged before being queued so that distribution never adds the same handle
					// a second time.
					tpHandle.setInQueue(true);
					tpHandleQueue.add(tpHandle);
					return null;
				} else {
					// lock table and assigned table to handle
					tpTable.setLock(true);
					return tpTable.getName();
				}
			} else {
				// handle queue not empty distribution to waiting
				return distribution(null, null, null, tpHandle, tpHandleQueue);
			}
		} else {
			return DBTYPE_ERROR;
		}
	}
	
	/**
	 * distribution table for other thread
	 * 
	 * @param dbTypeName
	 * @param tpHandle
	 * @return table name nor null
	 */
	public synchronized String distribution(String dbTypeName, String dbName, String tableName,
			TPHandle tpHandle, Queue<TPHandle> tpHandleQueue) {
		long threadId = Thread.currentThread().getId();
		// A non-null queue selects the enqueue branch; the type, database and table arguments are
		// not used in it.
		if (tpHandleQueue != null) {
			boolean isInQueue = tpHandle.isInQueue();
			// A handle retrying after its 5 second wait is already queued and keeps its place.
			if (!isInQueue) {
				LOG.debug("Handle queue is empty, Add to table pool handle queue: " + threadId);
				tpHandle.setInQueue(true);
				tpHandleQueue.add(tpHandle);
			}
			return null;
		} else {
			TPTable tpTable = getTPTable(dbTypeName, dbName, tableName);
			Queue<TPHandle> otpHandleQueue = tpTable.getTpHandleQueue();
			// With no waiters the table is unlocked and its name returned.
			if (otpHandleQueue.isEmpty()) {
				LOG.debug("'" + dbTypeName + "." + dbName + "." + tableName + "' handle queue is empty, unlock table, thread: " + threadId);
				tpTable.setLock(false);
				return tpTable.getName();
			} else {
				LOG.debug("'" + dbTypeName + "." + dbName + "." + tableName + "' handle queue not empty, distribution table, thread: " + threadId);
				// The lock flag stays set and ownership passes directly to the oldest queued
				// handle. It receives the table name and is woken.
				TPHandle otpHandle = otpHandleQueue.poll();
				otpHandle.setAssignedTableName(tpTable.getName());
				otpHandle.wakeUp();
			}
			return null;
		}
	}
}
