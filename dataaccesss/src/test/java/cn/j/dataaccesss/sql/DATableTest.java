/*
 * Runs the DATable, DAStructure and DADatabase statement builders against a scratch database from
 * TestDatabase. Each test builds a statement from db.params(table), then runs executeUpdate or
 * executeSearch and checks either the text result or the first column of the returned rows. Before
 * each test a fresh database is made with the tables "item" and "cat", and it is dropped after the
 * test, so no test sees another's changes. A failed update reports the string "-1", which is why
 * writes are checked with assertNotEquals.
 */
package cn.j.dataaccesss.sql;

import static cn.j.dataaccesss.TestDatabase.column;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import cn.j.dataaccesss.TestDatabase;
import cn.j.dataaccesss.bean.Parameters;
import cn.j.dataaccesss.sql.constraint.splice.SpliceStructureColumn;
import cn.j.dataaccesss.sql.constraint.splice.SpliceTableColumns;
import cn.j.dataaccesss.sql.constraint.splice.SpliceTableRename;
import cn.j.dataaccesss.sql.constraint.types.ColumnTypes;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.sql.rowset.CachedRowSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Renaming and listing tables, changing and describing columns, listing databases.
 */
public class DATableTest {

	/**
	 * Replaced before every test, so each test starts with its own database.
	 */
	private TestDatabase db;

	@Before
	public void create() {
		db = new TestDatabase();
		// "item" gets a "price" column, which the column test renames. "cat" is there so that
		// listing every table returns two names.
		db.createTable("item", "price");
		db.createTable("cat");
	}

	@After
	public void drop() {
		// JUnit runs this after a failing test too, so no scratch database is left behind.
		db.drop();
	}

	@Test
	public void renameThenShowTables() throws SQLException {
		// The params name the table as it is now. SpliceTableRename carries the database name and
		// the new table name.
		assertNotEquals("-1", DATable.rename(db.params("item")).renameTable(SpliceTableRename.rename(db.name, "goods")).executeUpdate());

		// Given a table name, show returns only that name. After the rename the old name matches
		// nothing.
		assertEquals(Arrays.asList("goods"), column(DATable.show(db.params("goods")).executeSearch(), 1));
		assertEquals(Collections.emptyList(), column(DATable.show(db.params("item")).executeSearch(), 1));
		// no table: every table of the database
		assertEquals(Arrays.asList("cat", "goods"), sorted(column(DATable.show(db.params("")).executeSearch(), 1)));
	}

	@Test
	public void modifyAndChangeColumnsThenDescribe() throws SQLException {
		// Both changes go into one statement. "name" keeps its name (null new name) and becomes
		// VARCHAR(40) not null; "price" becomes the unsigned, nullable BIGINT column "cost". The
		// last boolean is nullability, as the NO and YES in the expected description show.
		String result = DAStructure.change(db.params("item"))
				.changeColumn(SpliceStructureColumn.changeColumn("name", null, ColumnTypes.VARCHAR, 40, false))
				.changeColumn(SpliceStructureColumn.changeColumn("price", "cost", ColumnTypes.BIGINT, 0, true).unsigned())
				.executeUpdate();
		assertNotEquals("-1", result);

		CachedRowSet desc = DAStructure.desc(db.params("item")).executeSearch();
		StringBuilder columns = new StringBuilder();
		while (desc.next()) {
			// Columns 1 to 3 of the describe rows are field, type and null, joined as "field type
			// null;".
			columns.append(desc.getString(1)).append(' ').append(desc.getString(2)).append(' ').append(desc.getString(3)).append(';');
		}
		// "id" is left untouched. A BIGINT given length 0 is described as bigint(20).
		assertEquals("id int(11) NO;name varchar(40) NO;cost bigint(20) unsigned YES;", columns.toString());
	}

	@Test
	public void aTextColumnWithoutALengthGets255() throws SQLException {
		// Length 0 on a VARCHAR column is what should produce the 255 checked below.
		assertNotEquals("-1", DATable.create(db.params("note"))
				.addCreateTableColumn(SpliceTableColumns.addColumn("body", ColumnTypes.VARCHAR, 0, true)).executeUpdate());
		CachedRowSet desc = DAStructure.desc(db.params("note")).executeSearch();
		// The table has only "body", so the first row describes it.
		desc.next();
		assertEquals("varchar(255)", desc.getString(2));
	}

	@Test
	public void showDatabasesFindsOnlyThatName() throws SQLException {
		// The params carry the database name. Show databases lists only that one name and not
		// every database on the server.
		assertEquals(Arrays.asList(db.name), column(DADatabase.show(db.params("table")).executeSearch(), 1));
		// A name that does not exist gives an empty list, not an error.
		assertEquals(Collections.emptyList(), column(DADatabase.show(new Parameters(db.name + "_none", "table")).executeSearch(), 1));
	}

	/**
	 * Sorts in place and returns the same list, so the test does not depend on the order in which
	 * show returns tables.
	 */
	private static List<String> sorted(List<String> values) {
		Collections.sort(values);
		return values;
	}
}
