/*
 * Tests TreeData on a tree table built from EUTree plus a "title" column, with TreeSet marking
 * title as the node text. Each test gets a database and a table named from one random suffix, and
 * the database is dropped afterwards. The tests cover how creating a child changes its parent's
 * state and hasChild and copies the parent's siteId, and how children and nodes are read from a
 * cache that only writes through the tree clear. They also cover how soft and physical deletes
 * reach descendants and reopen a parent once its last child is gone, and which creates are refused
 * with 0. describe() joins five fields into one string so a single assertion checks them all.
 */
package cn.j.cloud.bridge.jdcb;

import static cn.j.cloud.bridge.jdcb.JdcbTest.column;
import static cn.j.cloud.bridge.jdcb.JdcbTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.j.cloud.bridge.jdcb.entity.EUTree;
import cn.j.cloud.bridge.jdcb.seting.TreeSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A tree table made from EUTree plus the text column "title", in a database of its own.
 */
public class TreeDataTest {

	private String db;
	private String table;
	private TreeData tree;

	@Before
	public void createTree() {
		// Twelve characters of a dash-free UUID, shared by the database and table names.
		String suffix = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
		db = "tree_" + suffix;
		// the tree cache is keyed by table name: a name of its own keeps other tests' rows out
		table = "tree_" + suffix;
		TableClient client = Jdcb.getTableClient(db);
		assertTrue(client.createDatabase());
		assertTrue(client.createTable(table, new EUTree()));
		// "title" is added after the table, since EUTree has no such field.
		assertTrue(client.createColumn(table, Arrays.asList(column("title"))));
		tree = Jdcb.getTreeData(db, table);
		TreeSet treeSet = new TreeSet();
		treeSet.setTextKey("title");
		// Without this the tree would not know that "title" holds the node text that is copied
		// into "text".
		tree.set(treeSet);
	}

	@After
	public void dropTree() {
		Jdcb.getTableClient(db).deleteDatabase();
	}

	@Test
	public void createdChildClosesItsParent() {
		// New root: state "open", hasChild 2 (no), isDelete 2 (no), site 7, and the title copied
		// into "text".
		int root = tree.create(row("title", "root", "pId", String.valueOf(TreeData.Root), "siteId", "7"));
		Map<String, String> node = tree.getById(root);
		assertEquals("open 2 2 7 root", describe(node));

		int child = tree.create(row("title", "child", "pId", String.valueOf(root)));
		assertTrue(child > root);
		// Its first child turns the root to "closed" with hasChild 1.
		assertEquals("closed 1 2 7 root", describe(tree.getById(root)));
		// the child takes its parent's site
		assertEquals("open 2 2 7 child", describe(tree.getById(child)));
		// The child stores the parent id as given.
		assertEquals(String.valueOf(root), tree.getById(child).get("pId"));
	}

	@Test
	public void childrenAreReadThenServedFromTheCache() {
		int root = tree.create(row("title", "root", "pId", "-1", "siteId", "1"));
		int first = tree.create(row("title", "first", "pId", String.valueOf(root)));
		tree.create(row("title", "second", "pId", String.valueOf(root)));
		EUTree children = new EUTree();
		children.setpId(root);
		// titles() sorts, so the order in which the cache returns the children does not matter.
		assertEquals(Arrays.asList("first", "second"), titles(tree.get(children)));

		// a change behind the tree's back is not seen while the cache holds the table
		Jdcb.getData(db).update(table, row("id", String.valueOf(first), "title", "behind"));
		assertEquals(Arrays.asList("first", "second"), titles(tree.get(children)));
		// getById is also served from the cached table, so it still shows the old title.
		assertEquals("first", tree.getById(first).get("title"));

		// an update through the tree sets the text and clears the cache
		assertEquals(1, tree.update(row("id", String.valueOf(first), "title", "renamed")));
		// The new title is also copied into "text".
		assertEquals("renamed", tree.getById(first).get("text"));
		assertEquals(Arrays.asList("renamed", "second"), titles(tree.get(children)));
	}

	@Test
	public void deleteTakesDescendantsAndReopensTheParent() {
		int root = tree.create(row("title", "root", "pId", "-1", "siteId", "1"));
		int a = tree.create(row("title", "a", "pId", String.valueOf(root)));
		int a1 = tree.create(row("title", "a1", "pId", String.valueOf(a)));
		int b = tree.create(row("title", "b", "pId", String.valueOf(root)));

		// A soft delete returns 1 and marks the node and its child a1 as deleted.
		assertEquals(1, tree.delete(node(a), false));
		assertEquals("1", tree.getById(a).get("isDelete"));
		assertEquals("1", tree.getById(a1).get("isDelete"));
		// b is still there, so root stays closed
		assertEquals("closed 1 2 1 root", describe(tree.getById(root)));
		EUTree children = new EUTree();
		children.setpId(root);
		// The soft-deleted node no longer appears among root's children.
		assertEquals(Arrays.asList("b"), titles(tree.get(children)));

		// Removing b, root's last live child, sets root back to "open" with hasChild 2.
		assertEquals(1, tree.delete(node(b), true));
		assertNull(tree.getById(b));
		assertEquals("open 2 2 1 root", describe(tree.getById(root)));

		// A physical delete of the soft-deleted a also removes a1, leaving only the root row.
		assertEquals(1, tree.delete(node(a), true));
		assertNull(tree.getById(a1));
		assertEquals(1, Jdcb.getData(db).getCount(table, null));
	}

	@Test
	public void createRefusesBadParentsAndMissingText() {
		int root = tree.create(row("title", "root", "pId", "-1"));
		// Parent id 0 is refused, as is 999, which names no node. A node without a title is
		// refused too.
		assertEquals(0, tree.create(row("title", "x", "pId", "0")));
		assertEquals(0, tree.create(row("title", "x", "pId", "999")));
		assertEquals(0, tree.create(row("pId", "-1", "siteId", "1")));
		// a parent without a site takes no children
		assertEquals(0, tree.create(row("title", "x", "pId", String.valueOf(root))));
		// None of the refused creates wrote a row; only the root exists.
		assertEquals(1, Jdcb.getData(db).getCount(table, null));
	}

	/**
	 * Only id is set, which is what delete uses to pick the node.
	 */
	private static EUTree node(int id) {
		EUTree node = new EUTree();
		node.setId(id);
		return node;
	}

	/** state, hasChild, isDelete, siteId and text of a node */
	private static String describe(Map<String, String> node) {
		// A missing key shows as "null" in the result.
		return node.get("state") + " " + node.get("hasChild") + " " + node.get("isDelete") + " " + node.get("siteId") + " " + node.get("text");
	}

	private static List<String> titles(List<Map<String, String>> nodes) {
		List<String> titles = new ArrayList<String>();
		for (Map<String, String> node : nodes) {
			titles.add(node.get("title"));
		}
		// A null comparator sorts the titles in natural order.
		titles.sort(null);
		return titles;
	}
}
