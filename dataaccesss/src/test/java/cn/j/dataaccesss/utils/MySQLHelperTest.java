/*
 * Checks that MySQLHelper closes every Statement it opens, whether the call succeeds or fails. The
 * connection is wrapped by TestDatabase.recording, which collects each statement created through
 * it into a list. The test makes five calls: an insert, a search, a count, a search on a missing
 * table, and a count whose query has no COUNT column. It then asserts that all five recorded
 * statements are closed.
 */
package cn.j.dataaccesss.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.j.dataaccesss.TestDatabase;
import cn.j.dataaccesss.database.ct.manager.CTManager;

import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class MySQLHelperTest {

	@Test
	public void everyStatementIsClosedAlsoAfterAFailure() throws Exception {
		TestDatabase db = new TestDatabase();
		db.createTable("t");
		String table = "`" + db.name + "`.`t`";
		CTManager manager = CTManager.getCTManager();
		List<Statement> statements = new ArrayList<Statement>();
		// The connection comes from the "mysql" pool config and is closed by try-with-resources.
		// The database is dropped in finally even when an assertion fails.
		try (Connection connection = manager.createConnection(manager.getCTCache("mysql"))) {
			Connection recording = TestDatabase.recording(connection, statements);
			MySQLHelper helper = new MySQLHelper();
			assertEquals("1", helper.update(recording, "INSERT INTO " + table + " (`name`) VALUE('a')"));
			assertEquals(1, helper.search(recording, "SELECT * FROM " + table).size());
			assertEquals(1, helper.count(recording, "SELECT COUNT(*) AS `COUNT` FROM " + table));
			// the query fails, then the reading of the count
			assertNull(helper.search(recording, "SELECT * FROM `" + db.name + "`.`none`"));
			assertEquals(-1, helper.count(recording, "SELECT 1 AS `other`"));

			// One statement per helper call gives five. More would mean a call opened an extra
			// statement.
			assertEquals(5, statements.size());
			for (Statement statement : statements) {
				assertTrue(statement.isClosed());
			}
		} finally {
			db.drop();
		}
	}
}
