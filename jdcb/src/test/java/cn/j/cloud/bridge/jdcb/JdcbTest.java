/*
 * Integration tests for the Jdcb facade. Each test creates a database under a random name and
 * drops it afterwards, so no test can see another's tables. The tests cover database existence,
 * tables from Column lists or a bean, adding and dropping columns, row writes and queries through
 * Data with string maps, paging, ordering and OR queries, bean rows through TableData, and the
 * values writes return for bad input. Helpers build rows, columns, pages and orders, and extract
 * the "name" column from results in order.
 */
package cn.j.cloud.bridge.jdcb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.j.cloud.bridge.jdcb.entity.Column;
import cn.j.cloud.bridge.jdcb.entity.Order;
import cn.j.cloud.bridge.jdcb.entity.Page;
import cn.j.cloud.bridge.jdcb.utils.ColumnType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The facade's database, table, column and row jobs, each in a database of its own.
 */
public class JdcbTest {

	/** A row bean: each field is a column */
	public static class Person {
		/**
		 * Fields of several kinds, so the tests can check how a bean becomes columns and how true
		 * and a Date are stored.
		 */
		private int id;
		private String name;
		private int age;
		private boolean vip;
		private Date born;
	}

	private String db;
	private TableClient client;
	private Data data;

	@Before
	public void createDatabase() {
		// A UUID without dashes, cut to 12 characters, gives a name no other run will use.
		db = "jdcb_" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
		client = Jdcb.getTableClient(db);
		data = Jdcb.getData(db);
		// Setup fails if the database could not be created.
		assertTrue(client.createDatabase());
	}

	@After
	public void dropDatabase() {
		// The result is ignored because databaseIsCreatedFoundAndDropped has already dropped its
		// database.
		client.deleteDatabase();
	}

	@Test
	public void databaseIsCreatedFoundAndDropped() {
		assertTrue(client.isExist());
		// Creating a database that already exists returns false.
		assertFalse(client.createDatabase());
		assertTrue(client.deleteDatabase());
		assertFalse(client.isExist());
	}

	@Test
	public void tablesFromColumnsAndFromBean() {
		assertTrue(client.createTable("plain", Arrays.asList(column("title"))));
		assertTrue(client.createTable("person", new Person()));
		assertTrue(client.isExist("plain"));
		assertFalse(client.isExist("none"));

		data.create("person", row("name", "ann"));
		// A row is written only so there is something to read keys from. keySet is compared with a
		// TreeSet through Set.equals, so key order does not matter.
		assertEquals(set("id", "name", "age", "vip", "born"), data.get("person", null, null).get(0).keySet());

		assertTrue(client.deleteTable("plain"));
		assertFalse(client.isExist("plain"));
	}

	@Test
	public void columnsAreAddedSkippedAndDropped() {
		// The cast selects the bean overload. With no bean the table still gets an "id" column, as
		// the next call shows.
		assertTrue(client.createTable("t", (Object) null));
		// id is there already and is skipped
		assertTrue(client.createColumn("t", Arrays.asList(column("title"), column("id"))));
		// Only the bean fields that are new are added, since "id" already exists.
		assertTrue(client.createColumn("t", new Person()));
		data.create("t", row("title", "x"));
		assertEquals(set("id", "title", "name", "age", "vip", "born"), data.get("t", null, null).get(0).keySet());

		assertTrue(client.deleteColumn("t", Arrays.asList("title", "vip")));
		assertEquals(set("id", "name", "age", "born"), data.get("t", null, null).get(0).keySet());
	}

	@Test
	public void rowsAreCreatedUpdatedAndDeleted() {
		client.createTable("person", new Person());
		int ann = data.create("person", row("name", "ann", "age", "30"));
		// a given id is dropped: the database assigns it
		int bob = data.create("person", row("id", "99", "name", "bob", "age", "40"));
		assertTrue(ann > 0);
		// Consecutive ids show that the 99 was ignored.
		assertEquals(ann + 1, bob);

		// update returns the number of rows changed, and bob's age is untouched.
		assertEquals(1, data.update("person", row("id", String.valueOf(ann), "age", "31")));
		assertEquals("31", data.getById("person", ann).get("age"));
		assertEquals("40", data.getById("person", bob).get("age"));

		// The empty age is no condition, so only name = bob selects the row.
		assertEquals(1, data.delete("person", row("name", "bob", "age", "")));
		assertNull(data.getById("person", bob));
		assertEquals(1, data.getCount("person", null));
	}

	@Test
	public void queriesFilterPageAndOrder() {
		int[] ids = people();
		Page secondPage = page(2, 2);
		// city X: a 10, b 20, c 30, d 40; e lives in Y
		assertEquals(Arrays.asList("b", "a"), names(data.get("person", row("city", "X"), secondPage, order("age", false))));
		// No filter and ascending age gives a, b, c, d, e, and page 1 of 3 keeps a, b, c.
		assertEquals(Arrays.asList("a", "b", "c"), names(data.get("person", page(1, 3), order("age", true))));
		assertEquals("e", data.getById("person", ids[4]).get("name"));
		assertEquals(4, data.getCount("person", row("city", "X")));
		// A null filter counts every row.
		assertEquals(5, data.getCount("person", null));
		// an empty value and an id that is no number filter neither the count nor the rows
		Map<String, String> loose = row("city", "X", "name", "", "id", "x");
		assertEquals(4, data.getCount("person", loose));
		assertEquals(4, data.get("person", loose, null, null).size());
		// an id in the filter wins over the other conditions
		assertEquals(Arrays.asList("e"), names(data.get("person", row("id", String.valueOf(ids[4]), "city", "X"), null, null)));
	}

	@Test
	public void orQueries() {
		people();
		List<Map<String, String>> either = Arrays.asList(row("city", "X", "age", "10"), row("name", "e"));
		// Within each map the entries must all match; the maps themselves are alternatives. "X and
		// 10" matches a and "e" matches e, and by age descending e (50) comes before a (10).
		assertEquals(Arrays.asList("e", "a"), names(data.getOr("person", either, page(1, 10), order("age", false))));
		assertEquals(2, data.getOrCount("person", either));
		// A null list counts every row.
		assertEquals(5, data.getOrCount("person", null));
	}

	@Test
	public void tableDataWithBean() throws Exception {
		client.createTable("person", new Person());
		TableData people = Jdcb.getTableData(db, "person");
		Person ann = new Person();
		ann.name = "ann";
		ann.age = 30;
		// true and a Date check how these values are stored, as read back below.
		ann.vip = true;
		ann.born = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("1990-01-02 03:04:05");
		ann.id = people.create(ann);
		assertTrue(ann.id > 0);
		Person bob = new Person();
		bob.name = "bob";
		// bob's age 0, vip false and null date are left out, so his row keeps the column defaults.
		people.create(bob);

		ann.age = 31;
		// ann.id was stored from create, so the update targets her row.
		assertEquals(1, people.update(ann));
		// fields left at 0, false or null are no conditions
		Person query = new Person();
		query.age = 31;
		assertEquals(Arrays.asList("ann"), names(people.get(query, page(1, 10), order("id", true))));
		assertEquals("31", people.getById(ann.id).get("age"));
		// true is stored as 1 and a date as yyyy-MM-dd HH:mm:ss
		assertEquals(1, people.getCount(row("vip", "1", "born", "1990-01-02 03:04:05")));

		// The same query bean (age 31) removes only ann.
		assertEquals(1, people.delete(query));
		// The overload without a filter reads every row; a null order is allowed.
		assertEquals(Arrays.asList("bob"), names(people.get(page(1, 10), null)));
		assertEquals(1, people.getCount(null));
	}

	@Test
	public void writesRefuseMissingIdOrData() {
		client.createTable("person", new Person());
		// With "id" dropped, a row holding only an id has nothing to insert, so both creates
		// return 0.
		assertEquals(0, data.create("person", new HashMap<String, String>()));
		assertEquals(0, data.create("person", row("id", "1")));
		// An update needs a numeric id. With none, or one that is not a number, it returns -1.
		assertEquals(-1, data.update("person", row("name", "x")));
		assertEquals(-1, data.update("person", row("id", "one", "name", "x")));
		// An empty filter returns -1 instead of deleting every row, and the count below confirms
		// nothing was written.
		assertEquals(-1, data.delete("person", new HashMap<String, String>()));
		assertEquals(0, data.getCount("person", null));
	}

	/** Five people, a to e, aged 10 to 50; e in city Y, the rest in X */
	private int[] people() {
		// The "city" column is added after the bean table is created.
		client.createTable("person", new Person());
		client.createColumn("person", Arrays.asList(column("city")));
		int[] ids = new int[5];
		for (int i = 0; i < 5; i++) {
			// For i = 4: name "e", age 50, city "Y". Every other person lives in X.
			ids[i] = data.create("person", row("name", "abcde".substring(i, i + 1), "age", String.valueOf(10 * (i + 1)), "city", i < 4 ? "X" : "Y"));
		}
		return ids;
	}

	/**
	 * Package-private so that TreeDataTest can import it statically. Arguments are read as key,
	 * value pairs.
	 */
	static Map<String, String> row(String... keyValues) {
		Map<String, String> row = new HashMap<String, String>();
		for (int i = 0; i < keyValues.length; i += 2) {
			row.put(keyValues[i], keyValues[i + 1]);
		}
		return row;
	}

	/**
	 * Nullable VARCHAR(20) column, also used by TreeDataTest.
	 */
	static Column column(String name) {
		Column column = new Column();
		column.setName(name);
		column.setType(ColumnType.VARCHAR);
		column.setLength(20);
		column.setNull(true);
		return column;
	}

	private static Set<String> set(String... names) {
		return new TreeSet<String>(Arrays.asList(names));
	}

	private static Page page(int page, int rows) {
		Page p = new Page();
		p.setPage(page);
		p.setRows(rows);
		return p;
	}

	/**
	 * ascending is stored as normal, where true means ascending.
	 */
	private static Order order(String name, boolean ascending) {
		Order order = new Order();
		order.setName(name);
		order.setNormal(ascending);
		return order;
	}

	/**
	 * Keeps the order of the rows, so the assertions also check sorting.
	 */
	private static List<String> names(List<Map<String, String>> rows) {
		List<String> names = new ArrayList<String>();
		for (Map<String, String> row : rows) {
			names.add(row.get("name"));
		}
		return names;
	}
}
