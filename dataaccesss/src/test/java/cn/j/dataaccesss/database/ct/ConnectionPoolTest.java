/*
 * Exercises the connection pool through CPHandle, CPTask and CPHandleManager against a live MySQL.
 * One test oversubscribes the pool and checks that no more than maxCount connections are held at
 * once while every thread still finishes. One runs the idle checker directly on a hand-built
 * queue. One holds the manager's monitor past a handle's wait to show that a late request is still
 * served. maxCount comes from the first dbType in dataaccess.xml, while the handles ask for mysql,
 * so the tests expect that first type to be mysql with a connectionPool element.
 */
package cn.j.dataaccesss.database.ct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cn.j.dataaccesss.TestDatabase;
import cn.j.dataaccesss.bean.CPConnection;
import cn.j.dataaccesss.config.BaseConfig;
import cn.j.dataaccesss.database.ct.dbconnection.CPHandle;
import cn.j.dataaccesss.database.ct.dbconnection.manager.CPHandleManager;
import cn.j.dataaccesss.database.ct.manager.CTManager;
import cn.j.dataaccesss.database.task.CPTask;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class ConnectionPoolTest {

	@Test
	public void moreThreadsThanMaxCountAllGetAConnection() throws Exception {
		int maxCount = BaseConfig.getConfiguration().getDbTypeList().get(0).getConnectionPool().getMaxCount();
		// Five more threads than connections, e.g. maxCount 10 gives 15 threads, so the pool
		// cannot serve all of them at once and some must wait.
		int threads = maxCount + 5;
		AtomicInteger holding = new AtomicInteger();
		AtomicInteger most = new AtomicInteger();
		// The latch holds every task until all are submitted, so they ask for connections
		// together.
		CountDownLatch start = new CountDownLatch(1);
		ExecutorService executor = Executors.newFixedThreadPool(threads);
		List<Future<String>> results = new ArrayList<Future<String>>();
		for (int i = 0; i < threads; i++) {
			results.add(executor.submit(() -> {
				start.await();
				CPHandle handle = new CPHandle("mysql");
				Connection connection = handle.getConnection();
				// holding is raised only after getConnection returns, and most keeps the highest
				// value it reaches.
				most.accumulateAndGet(holding.incrementAndGet(), Math::max);
				try (Statement statement = connection.createStatement(); ResultSet rs = statement.executeQuery("SELECT 'ok'")) {
					rs.next();
					Thread.sleep(100);
					// The counter drops before the connection goes back, so the peak never
					// includes a thread that has already released its connection.
					holding.decrementAndGet();
					handle.sendBackConnection();
					return rs.getString(1);
				}
			}));
		}
		start.countDown();
		for (Future<String> result : results) {
			// a waiting handle is woken when a connection comes back, long before its 5 s wait ends
			assertEquals("ok", result.get(4, TimeUnit.SECONDS));
		}
		executor.shutdown();
		// Because each thread counts itself only while it really holds a connection, a peak above
		// maxCount would mean the pool handed out too many.
		assertTrue("at most maxCount connections at once, was " + most.get(), most.get() <= maxCount);
	}

	@Test
	public void checkTaskRefreshesOnlyConnectionsIdleLongEnough() throws Exception {
		long checkTime = 60000;
		long now = System.currentTimeMillis();
		CTManager manager = CTManager.getCTManager();
		Connection connection = manager.createConnection(manager.getCTCache("mysql"));
		List<Statement> statements = new ArrayList<Statement>();
		// The idle entry was last used three intervals ago, 180000 ms before now with checkTime
		// 60000. Its connection is wrapped so that every Statement it creates is recorded.
		CPConnection idle = new CPConnection(TestDatabase.recording(connection, statements), now - 3 * checkTime);
		// This entry is half an interval old, 30000 ms, under the limit, and its connection is
		// null, so the checker must leave it alone.
		CPConnection recent = new CPConnection(null, now - checkTime / 2);
		// A capacity of 2 fits exactly both entries; the order check below expects them still in
		// insertion order after the run.
		Queue<CPConnection> queue = new ArrayBlockingQueue<CPConnection>(2);
		queue.add(idle);
		queue.add(recent);

		// run is called on this thread, so its effects are visible below with no scheduling or
		// waiting.
		new CPTask(queue, checkTime).run();

		// The idle entry was refreshed, so its time was reset to now or later, while the recent
		// one keeps its old time.
		assertTrue(idle.getLastTime() >= now);
		assertEquals(now - checkTime / 2, recent.getLastTime());
		assertEquals(Arrays.asList(idle, recent), new ArrayList<CPConnection>(queue));
		// the refresh query's statement is closed again
		assertEquals(1, statements.size());
		assertTrue(statements.get(0).isClosed());
		connection.close();
	}

	@Test(timeout = 20000)
	public void aHandleAskingAgainAfterItsWaitIsStillHandedAConnection() throws Exception {
		CPHandleManager manager = CPHandleManager.getCPManager();
		int maxCount = BaseConfig.getConfiguration().getDbTypeList().get(0).getConnectionPool().getMaxCount();
		List<CPHandle> holders = new ArrayList<CPHandle>();
		// Takes every pooled connection, so the next handle has to queue.
		for (int i = 0; i < maxCount; i++) {
			holders.add(new CPHandle("mysql"));
			holders.get(i).getConnection();
		}
		CPHandle waiting = new CPHandle("mysql");
		ExecutorService executor = Executors.newSingleThreadExecutor();
		// The waiting handle blocks on another thread, so this one stays free to hold the
		// manager's monitor.
		Future<Connection> waited = executor.submit(waiting::getConnection);
		// Spin until the handle is queued, so that the connection returned below reaches a waiter
		// rather than the idle queue.
		while (!waiting.isInQueue()) {
			Thread.sleep(10);
		}
		synchronized (manager) {
			// its 5 s wait ends while the manager is busy, so the handle asks again, and a
			// connection comes back to it meanwhile
			Thread.sleep(5500);
			holders.get(0).sendBackConnection();
		}
		// A 2 s limit, shorter than another full wait, shows the handle was given the connection
		// promptly after asking again.
		assertNotNull(waited.get(2, TimeUnit.SECONDS));
		waiting.sendBackConnection();
		// Holder 0 already returned its connection inside the synchronized block; the rest still
		// hold theirs.
		for (CPHandle holder : holders.subList(1, maxCount)) {
			holder.sendBackConnection();
		}
		executor.shutdown();
	}
}
