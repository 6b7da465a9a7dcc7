package cn.j.dataaccesss.database.ct.dbtable;

import cn.j.dataaccesss.base.abs.AbstractBaseTPHandleManager;
import cn.j.dataaccesss.database.ct.dbtable.manager.TPHandelManager;

import org.apache.log4j.Logger;

/**
 * table pool handle
 */
public class TPHandle {
	private static final Logger LOG = Logger.getLogger(TPHandle.class);
	private TPHandelManager tpHandleManager = null;
	private String assignedTableName = null;
	private String obtainedTableName = null;
	private boolean isInQueue = false;
	private String tableName;
	private String dbTPType;
	private String dbName;

	/**
	 * constructor
	 * 
	 * @param dbTPType
	 *            tp database type
	 */
	public TPHandle(String dbTPType) {
		// Stored lower-cased, so the manager always receives the type in lower case. A null type
		// throws NullPointerException here.
		this.dbTPType = dbTPType.toLowerCase();
		tpHandleManager = TPHandelManager.getTPManager();
	}
	
	/**
	 * whether the assigned table is locked
	 * 
	 * @param tableName
	 *          the assigned table name
	 * @return result whether is succeed
	 */
	public boolean isTableUnlock(String dbName, String tableName) {
		// Kept so that unlockTable later releases the same table this handle asked for.
		this.dbName = dbName;
		this.tableName = tableName;
		// A table handed over by the manager's distribution counts as unlocked at once, without
		// asking the manager again.
		if (assignedTableName != null)
			return true;
		// get real table name from table pool manager
		obtainedTableName = tpHandleManager.getTableName(
				dbTPType, dbName, tableName, this);
		// if table is not locked
		if (obtainedTableName != null) {
			// Marker returned by the manager when no pool table matches the type, database and
			// table; it is reported as false, not retried.
			if (AbstractBaseTPHandleManager.DBTYPE_ERROR.equals(obtainedTableName))
				return false;
			LOG.debug("'" + dbName + "." + tableName + "' table not locked");
			return true;
		} else {
			// if the table is locked wait up to 5 seconds for notify
			block();
			// get the real table name from manager again
			return isTableUnlock(dbName, tableName);
		}
	}
	
	/**
	 * unlock table
	 */
	public void unlockTable() {
		// Passing a null queue makes distribution take its release branch, which either unlocks
		// the table or passes it to the next queued handle. A table handed over earlier is given
		// up too, so a later request on this handle asks the manager again.
		obtainedTableName = null;
		assignedTableName = null;
		tpHandleManager.distribution(dbTPType, dbName, tableName, this, null);
		LOG.debug("unlock table, thread: "
				+ Thread.currentThread().getId());
	}
	
	/**
	 * handle wait 5 seconds for notification
	 */
	private synchronized void block() {
		try {
			// wait releases this handle's monitor and returns on wakeUp or after 5000 ms,
			// whichever comes first. An interrupt is printed and swallowed, so the caller still
			// retries. Only this wait holds the handle's monitor, never a call to the manager, so
			// the manager can always wake the handle; a table handed over already skips the wait.
			if (assignedTableName == null)
				wait(5000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * wake up the waiting handle
	 */
	public synchronized void wakeUp() {
		// Wakes the one thread waiting in block on this handle.
		notify();
	}

	public String getAssignedTableName() {
		return assignedTableName;
	}

	public void setAssignedTableName(String assignedTableName) {
		this.assignedTableName = assignedTableName;
	}

	public String getObtainedTableName() {
		return obtainedTableName;
	}

	public void setObtainedTableName(String obtainedTableName) {
		this.obtainedTableName = obtainedTableName;
	}

	public boolean isInQueue() {
		return isInQueue;
	}

	public void setInQueue(boolean isInQueue) {
		this.isInQueue = isInQueue;
	}

}
