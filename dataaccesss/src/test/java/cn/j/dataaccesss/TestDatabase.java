package cn.j.dataaccesss;

import static org.junit.Assert.assertNotEquals;

import cn.j.dataaccesss.bean.Parameters;
import cn.j.dataaccesss.sql.DADatabase;
import cn.j.dataaccesss.sql.DAQuery;
import cn.j.dataaccesss.sql.DATable;
import cn.j.dataaccesss.sql.constraint.splice.SpliceColumns;
import cn.j.dataaccesss.sql.constraint.splice.SpliceTableColumns;
import cn.j.dataaccesss.sql.constraint.types.ColumnTypes;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.sql.rowset.CachedRowSet;

/**
 * A database of its own for one test, made and dropped through the library's builders.
 */
public class TestDatabase {

	public final String name = "da_" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);

	public TestDatabase() {
		assertNotEquals("-1", DADatabase.create(params("table")).executeUpdate());
	}

	public void drop() {
		DADatabase.drop(params("table")).executeUpdate();
	}

	public Parameters params(String table) {
		return new Parameters(name, table);
	}

	/** A table with an auto-increment id and the given columns, VARCHAR or INT by name */
	public void createTable(String table, String... intColumns) {
		DATable create = DATable.create(params(table))
				.addCreateTableColumn(SpliceTableColumns.addColumn("id", ColumnTypes.INT, 11, false).autoIncrement())
				.addCreateTableColumn(SpliceTableColumns.addColumn("name", ColumnTypes.VARCHAR, 20, true));
		for (String column : intColumns) {
			create.addCreateTableColumn(SpliceTableColumns.addColumn(column, ColumnTypes.INT, 11, true));
		}
		assertNotEquals("-1", create.primaryKey("id").executeUpdate());
	}

	/** Inserts one row of key, value pairs and gives the new id */
	public String insert(String table, String... keyValues) {
		DAQuery insert = DAQuery.insert(params(table));
		for (int i = 0; i < keyValues.length; i += 2) {
			insert.addColumn(SpliceColumns.insertColumns(keyValues[i], keyValues[i + 1]));
		}
		return insert.executeUpdate();
	}

	/** The connection, keeping each statement it makes in statements */
	public static Connection recording(Connection connection, List<Statement> statements) {
		return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class<?>[] { Connection.class },
				(proxy, method, args) -> {
					Object result = method.invoke(connection, args);
					if (result instanceof Statement) {
						statements.add((Statement) result);
					}
					return result;
				});
	}

	/** The values of one column of a result, in row order */
	public static List<String> column(CachedRowSet rowSet, int index) throws SQLException {
		List<String> values = new ArrayList<String>();
		while (rowSet.next()) {
			values.add(rowSet.getString(index));
		}
		return values;
	}
}
