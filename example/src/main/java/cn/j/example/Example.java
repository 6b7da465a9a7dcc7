/*
 * Demonstration program that drives the Jdcb facade through five stages in a database named after
 * the current time. It creates the database, a table from the Person bean and an extra column. It
 * writes and queries rows as string maps with paging and ordering, then does the same with beans
 * through TableData. It builds a small tree with TreeData and finally drops the database. Each
 * result is printed as "label: result". Later steps use the ids returned by earlier creates, so
 * the steps must run in this order.
 */
package cn.j.example;

import cn.j.cloud.bridge.jdcb.Data;
import cn.j.cloud.bridge.jdcb.Jdcb;
import cn.j.cloud.bridge.jdcb.TableClient;
import cn.j.cloud.bridge.jdcb.TableData;
import cn.j.cloud.bridge.jdcb.TreeData;
import cn.j.cloud.bridge.jdcb.entity.Column;
import cn.j.cloud.bridge.jdcb.entity.EUTree;
import cn.j.cloud.bridge.jdcb.entity.Order;
import cn.j.cloud.bridge.jdcb.entity.Page;
import cn.j.cloud.bridge.jdcb.seting.TreeSet;
import cn.j.cloud.bridge.jdcb.utils.ColumnType;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Uses the library through the facade Jdcb only, against the server in dataaccess.xml, printing
 * each result on its own line. Not part of the library.
 */
public class Example {

	/** A row of the "person" table: each field is a column */
	public static class Person {
		/**
		 * createTable(person) turns these fields into columns. main writes them directly and
		 * stores the id returned by create.
		 */
		private int id;
		private String name;
		private int age;
	}

	public static void main(String[] args) {
		// The millisecond timestamp keeps the databases of separate runs apart.
		String db = "example_" + System.currentTimeMillis();

		// 1. database and tables
		TableClient client = Jdcb.getTableClient(db);
		print("createDatabase", client.createDatabase());
		print("createTable person", client.createTable("person", new Person()));
		print("createColumn city", client.createColumn("person", Arrays.asList(column("city", ColumnType.VARCHAR, 50))));
		print("isExist person", client.isExist("person"));

		// 2. rows as maps
		Data data = Jdcb.getData(db);
		// create returns the id the database assigned to the new row.
		int ann = data.create("person", row("name", "ann", "age", "30", "city", "Oslo"));
		int bob = data.create("person", row("name", "bob", "age", "40", "city", "Oslo"));
		print("create", ann + ", " + bob);
		Page page = new Page();
		page.setPage(1);
		page.setRows(10);
		// normal false sorts descending, so with page 1 of 10 rows the oldest people come first.
		Order byAge = new Order();
		byAge.setName("age");
		byAge.setNormal(false);
		print("get city=Oslo, oldest first", data.get("person", row("city", "Oslo"), page, byAge));
		print("getById", data.getById("person", ann));
		print("getCount", data.getCount("person", null));
		print("getOr name=ann or name=bob", data.getOr("person", Arrays.asList(row("name", "ann"), row("name", "bob")), page, byAge));
		// The "id" entry selects the row to change; the other entries are the new values.
		print("update", data.update("person", row("id", String.valueOf(ann), "age", "31")));
		print("delete", data.delete("person", row("name", "bob")));

		// 3. rows as beans
		TableData people = Jdcb.getTableData(db, "person");
		Person cid = new Person();
		cid.name = "cid";
		cid.age = 25;
		// The returned id is stored back in the bean, so the update and getById below target this
		// row.
		cid.id = people.create(cid);
		print("TableData create", cid.id);
		cid.age = 26;
		print("TableData update", people.update(cid));
		// Only age is set. As JdcbTest shows, fields left at 0 or null are no conditions, so the
		// query means age = 26.
		Person query = new Person();
		query.age = 26;
		print("TableData get age=26", people.get(query, page, byAge));
		print("TableData getById", people.getById(cid.id));
		print("TableData getCount", people.getCount(null));
		print("TableData delete", people.delete(query));

		// 4. a tree
		client.createTable("tree", new EUTree());
		client.createColumn("tree", Arrays.asList(column("title", ColumnType.VARCHAR, 50)));
		TreeData tree = Jdcb.getTreeData(db, "tree");
		TreeSet treeSet = new TreeSet();
		treeSet.setTextKey("title");
		tree.set(treeSet);
		// The root needs a siteId: as TreeDataTest shows, a parent without a site takes no
		// children, and children take their parent's site.
		int root = tree.create(row("title", "root", "pId", String.valueOf(TreeData.Root), "siteId", "1"));
		int first = tree.create(row("title", "first", "pId", String.valueOf(root)));
		int second = tree.create(row("title", "second", "pId", String.valueOf(root)));
		print("tree create", root + ", " + first + ", " + second);
		EUTree children = new EUTree();
		children.setpId(root);
		print("tree get children", tree.get(children));
		print("tree getById root", tree.getById(root));
		print("tree update", tree.update(row("id", String.valueOf(first), "title", "first, renamed")));
		EUTree node = new EUTree();
		node.setId(first);
		// false marks the node deleted, while true removes the row.
		print("tree soft delete", tree.delete(node, false));
		node.setId(second);
		print("tree physical delete", tree.delete(node, true));
		print("tree getById root", tree.getById(root));

		// 5. clean up; the pool's check timer is not a daemon thread
		print("deleteDatabase", client.deleteDatabase());
		System.exit(0);
	}

	/**
	 * Builds a nullable column of the given ColumnType and length.
	 */
	private static Column column(String name, int type, int length) {
		Column column = new Column();
		column.setName(name);
		column.setType(type);
		column.setLength(length);
		column.setNull(true);
		return column;
	}

	/**
	 * Reads the arguments as key, value pairs. A later duplicate key overwrites an earlier one,
	 * and an odd count throws ArrayIndexOutOfBoundsException.
	 */
	private static Map<String, String> row(String... keyValues) {
		Map<String, String> row = new HashMap<String, String>();
		for (int i = 0; i < keyValues.length; i += 2) {
			row.put(keyValues[i], keyValues[i + 1]);
		}
		return row;
	}

	private static void print(String what, Object result) {
		System.out.println(what + ": " + result);
	}
}
