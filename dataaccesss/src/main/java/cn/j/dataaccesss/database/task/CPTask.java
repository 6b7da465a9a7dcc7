package cn.j.dataaccesss.database.task;

import cn.j.dataaccesss.bean.CPConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Queue;
import java.util.TimerTask;

import org.apache.log4j.Logger;

/**
 * connection pool refresh task
 */
public class CPTask extends TimerTask {
	private static final Logger LOG = Logger.getLogger(CPTask.class);
	private Queue<CPConnection> cpQueue;
	private long checkTime = 0;
	
	public CPTask(Queue<CPConnection> cpQueue, long checkTime) {
		this.cpQueue = cpQueue;
		this.checkTime = checkTime;
	}
	
	public void run() {
		Date date = new Date();
		long currentTime = date.getTime();
		// Each connection is taken from the head and re-added at the tail, so size() stays fixed
		// and one pass visits every entry once in its original order.
		for (int i = 0; i < cpQueue.size(); i++) {
			CPConnection cpConnection = cpQueue.poll();
			long lastTime = cpConnection.getLastTime();
			// Integer division means the refresh happens only after at least twice checkTime. With
			// checkTime 60000, an idle time of 119999 gives 1 (skip) and 120000 gives 2 (refresh).
			// A checkTime of 0 throws ArithmeticException.
			if ((currentTime - lastTime)/ (checkTime) > 1) {
				LOG.debug("Refresh connection, index: " + i);
				// The timestamp is updated before the query, even if the query then fails.
				cpConnection.setLastTime(currentTime);
				refreshConnection(cpConnection);
			} else {
				LOG.debug("Do not refresh connection, index: " + i);
			}
			cpQueue.add(cpConnection);
		}
	}
	
	/**
	 * refresh connection, prevent disconnected
	 * 
	 * @param cpConnection
	 */
	private void refreshConnection(CPConnection cpConnection) {
		Connection connection = cpConnection.getConnection();
		// A cheap query whose result is discarded; it only keeps the connection in use. The
		// statement and its result close again at once.
		try (PreparedStatement ps = connection.prepareStatement("SHOW DATABASES");
				ResultSet rs = ps.executeQuery()) {
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
