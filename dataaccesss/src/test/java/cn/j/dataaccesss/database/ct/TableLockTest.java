/*
 * Checks table locking and its cleanup against a live MySQL. Each test runs in a fresh database
 * holding one table, hits, with an id and a name column. Twenty concurrent writes must all succeed
 * with distinct ids. A table lock held by one TPHandle must pass to a queued handle when released,
 * even if that handle's wait ran out while TPHandelManager was busy. MySQL subclasses whose
 * CTHandle gives no connection or no lock, and statements that fail, must still give back both.
 * The tests show this by running more rounds than the pool holds and then inserting successfully.
 */
package cn.j.dataaccesss.database.ct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.j.dataaccesss.TestDatabase;
import cn.j.dataaccesss.bean.RequestParams;
import cn.j.dataaccesss.database.MySQL;
import cn.j.dataaccesss.database.MySQLProcesser;
import cn.j.dataaccesss.database.ct.dbtable.TPHandle;
import cn.j.dataaccesss.database.ct.dbtable.manager.TPHandelManager;
import cn.j.dataaccesss.database.ct.manager.CTManager;
import cn.j.dataaccesss.sql.DAQuery;
import cn.j.dataaccesss.sql.constraint.types.RequestType;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class TableLockTest {

	private TestDatabase db;
	/**
	 * Twenty threads, one per write in the first test, so all the inserts can contend at once.
	 */
	private ExecutorService executor = Executors.newFixedThreadPool(20);

	@Before
	public void create() {
		db = new TestDatabase();
		db.createTable("hits");
	}

	@After
	public void drop() {
		// shutdownNow interrupts any task still waiting for the table before the database is
		// dropped.
		executor.shutdownNow();
		db.drop();
	}

	@Test
	public void concurrentWritesToOneTableAllLand() throws Exception {
		List<Future<String>> ids = new ArrayList<Future<String>>();
		for (int i = 0; i < 20; i++) {
			String name = "w" + i;
			ids.add(executor.submit(() -> db.insert("hits", "name", name)));
		}
		Set<String> distinct = new HashSet<String>();
		for (Future<String> id : ids) {
			// Each insert returns the new id as a string; twenty distinct ids show that no two
			// writes shared a row.
			distinct.add(id.get(10, TimeUnit.SECONDS));
		}
		// -1 is the failure result of executeUpdate, as the other tests use it.
		assertFalse(distinct.contains("-1"));
		assertEquals(20, distinct.size());
		// The count also comes back as a string, and it must match all twenty rows.
		assertEquals("20", DAQuery.search(db.params("hits")).addCount().executeCount());
	}

	@Test
	public void lockPassesToTheWaitingHandle() throws Exception {
		// the type is lower-cased by the handle
		TPHandle first = new TPHandle("MySQL");
		// Nobody holds hits yet, so first gets it without waiting.
		assertTrue(first.isTableUnlock(db.name, "hits"));

		TPHandle second = new TPHandle("mysql");
		Future<Boolean> waiting = executor.submit(() -> second.isTableUnlock(db.name, "hits"));
		// Polls up to 200 times at 10 ms, about 2 s, for second to join the table's wait queue.
		for (int i = 0; i < 200 && !second.isInQueue(); i++) {
			Thread.sleep(10);
		}
		assertTrue(second.isInQueue());
		// Still blocked, because first holds the lock.
		assertFalse(waiting.isDone());

		// Releasing hands the lock directly to the queued handle, whose call then returns true.
		first.unlockTable();
		assertTrue(waiting.get(2, TimeUnit.SECONDS));
		// The receiving handle records which table it was given.
		assertEquals("hits", second.getAssignedTableName());

		second.unlockTable();
		TPHandle third = new TPHandle("mysql");
		// After second releases with no one waiting, a new handle gets the table within the limit.
		assertTrue(executor.submit(() -> third.isTableUnlock(db.name, "hits")).get(2, TimeUnit.SECONDS));
		third.unlockTable();
	}

	@Test(timeout = 20000)
	public void aHandleAskingAgainAfterItsWaitIsStillHandedTheTable() throws Exception {
		TPHandle first = new TPHandle("mysql");
		assertTrue(first.isTableUnlock(db.name, "hits"));
		TPHandle second = new TPHandle("mysql");
		Future<Boolean> waiting = executor.submit(() -> second.isTableUnlock(db.name, "hits"));
		while (!second.isInQueue()) {
			Thread.sleep(10);
		}
		synchronized (TPHandelManager.getTPManager()) {
			// its 5 s wait ends while the manager is busy, so the handle asks again, and the
			// table is handed to it meanwhile
			Thread.sleep(5500);
			first.unlockTable();
		}
		// A 2 s limit, shorter than another full wait, shows the renewed request was answered by
		// the hand-over.
		assertTrue(waiting.get(2, TimeUnit.SECONDS));
		second.unlockTable();
	}

	@Test(timeout = 20000)
	public void aStatementThatCannotRunGivesBackItsConnectionAndLock() {
		String sql = "SELECT COUNT(*) AS `COUNT` FROM `" + db.name + "`.`hits`";
		// A double-brace subclass whose ctHandle gives a null connection, as if no connection
		// could be had.
		MySQL noConnection = new MySQL("mysql") {{
			ctHandle = new CTHandle("mysql") {
				@Override
				public Connection getConnection() {
					return null;
				}
			};
		}};
		// Here the connection is real, but isTableLocked gives false, as if the table lock were
		// refused.
		MySQL noLock = new MySQL("mysql") {{
			ctHandle = new CTHandle("mysql") {
				@Override
				public boolean isTableLocked(String dbName, String tableName) {
					return false;
				}
			};
		}};
		// more rounds than the pool has connections: a kept connection or lock would block
		for (int i = 0; i < 4; i++) {
			// Without a connection, update and count answer -1 and search answers null, the same
			// results as without a lock.
			assertEquals("-1", noConnection.update(sql, db.name, "hits"));
			assertNull(noConnection.search(sql, db.name, "hits"));
			assertEquals("-1", noConnection.count(sql, db.name, "hits"));
			assertEquals("-1", noLock.update(sql, db.name, "hits"));
			assertNull(noLock.search(sql, db.name, "hits"));
			assertEquals("-1", noLock.count(sql, db.name, "hits"));
		}
		// The final insert needs both a free connection and the table, so it fails if either was
		// kept.
		assertNotEquals("-1", db.insert("hits", "name", "x"));
	}

	@Test
	public void unknownDatabaseTypeGivesNoResult() {
		RequestParams params = new RequestParams();
		// oracle is not a configured type, so nothing exists for it in the caches.
		params.setDbType("oracle");
		params.setDatabase(db.name);
		params.setTable("hits");
		params.setSql("SELECT COUNT(*) AS `COUNT` FROM `" + db.name + "`.`hits`");
		assertNull(MySQLProcesser.getInstance().execute(params, RequestType.COUNT.getType()));
		// type names are matched exactly
		assertNull(CTManager.getCTManager().getCTCache("MySQL"));
		// A table handle for an unknown type answers false instead of waiting.
		assertFalse(new TPHandle("oracle").isTableUnlock(db.name, "hits"));
	}

	@Test(timeout = 20000)
	public void failedStatementsGiveBackTheirConnectionAndLock() throws Exception {
		// more failures than the pool has connections: a kept connection or lock would block
		for (int i = 0; i < 12; i++) {
			// Inserting into a column that hits lacks fails on the server and returns -1 each
			// time.
			assertEquals("-1", db.insert("hits", "missing", "x"));
		}
		// The table none does not exist, so the search gives null and the count gives -1.
		assertNull(DAQuery.search(db.params("none")).executeSearch());
		assertEquals("-1", DAQuery.search(db.params("none")).addCount().executeCount());
		assertNotEquals("-1", db.insert("hits", "name", "x"));
	}
}
