/*
 * Checks the SQL that DAQuery builds by running it on a fresh database. item rows have name, price
 * and cat columns, and cat rows name categories one to three. Among the five items, box has cat 9,
 * which matches no category, so inner joins drop it. The tests cover a join, grouping with
 * ordering, paging, counting and each WHERE operator. Results are read back by column index
 * through TestDatabase.column or pairs.
 */
package cn.j.dataaccesss.sql;

import static cn.j.dataaccesss.TestDatabase.column;
import static org.junit.Assert.assertEquals;

import cn.j.dataaccesss.TestDatabase;
import cn.j.dataaccesss.sql.constraint.bean.SpliceJoinParamsBean;
import cn.j.dataaccesss.sql.constraint.bean.SpliceJoinTableBean;
import cn.j.dataaccesss.sql.constraint.splice.SpliceColumns;
import cn.j.dataaccesss.sql.constraint.splice.SpliceGroupBy;
import cn.j.dataaccesss.sql.constraint.splice.SpliceJoinCompare;
import cn.j.dataaccesss.sql.constraint.splice.SpliceJoinTable;
import cn.j.dataaccesss.sql.constraint.splice.SpliceOrderBy;
import cn.j.dataaccesss.sql.constraint.splice.SplicePage;
import cn.j.dataaccesss.sql.constraint.splice.SpliceWhere;
import cn.j.dataaccesss.sql.constraint.splice.SpliceWhereClause;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.sql.rowset.CachedRowSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DAQueryTest {

	private TestDatabase db;

	@Before
	public void fill() {
		db = new TestDatabase();
		// item gets int columns price and cat besides id and name; cat has only id and name.
		db.createTable("item", "price", "cat");
		db.createTable("cat");
		// The ids are given explicitly so that item.cat can refer to them.
		db.insert("cat", "id", "1", "name", "office");
		db.insert("cat", "id", "2", "name", "kitchen");
		db.insert("cat", "id", "3", "name", "light");
		db.insert("item", "name", "pen", "price", "2", "cat", "1");
		db.insert("item", "name", "cup", "price", "5", "cat", "2");
		db.insert("item", "name", "pot", "price", "20", "cat", "2");
		db.insert("item", "name", "lamp", "price", "40", "cat", "3");
		// box points at category 9, which does not exist, so the join test can check that it is
		// left out.
		db.insert("item", "name", "box", "price", "8", "cat", "9");
	}

	@After
	public void drop() {
		db.drop();
	}

	@Test
	public void joinReturnsTheJoinColumnsOfMatchingRows() throws SQLException {
		SpliceJoinTableBean cat = new SpliceJoinTableBean();
		cat.setDatabase(db.name);
		cat.setTable("cat");
		// An inner join on item.cat = cat.id that selects item.name as item and cat.name as
		// category, for prices above 2, highest price first.
		DAQuery query = DAQuery.search(db.params("item"))
				.joinTable(SpliceJoinTable.innerJoin(cat).andCondition(SpliceJoinCompare.eq(joinColumn("item", "cat"), joinColumn("cat", "id"))))
				.addJoinSearchColumn(SpliceColumns.joinSearchColumns(joinColumn("item", "name"), "item"))
				.addJoinSearchColumn(SpliceColumns.joinSearchColumns(joinColumn("cat", "name"), "category"))
				.addCondition(where(SpliceWhereClause.gt("price", "2")))
				.addOrderBy(SpliceOrderBy.addOrderBy("price").desc());

		// box has no category and pen is too cheap
		assertEquals(Arrays.asList("lamp light", "pot kitchen", "cup kitchen"), pairs(query));
	}

	@Test
	public void groupOrderPagingAndCount() throws SQLException {
		DAQuery groups = DAQuery.search(db.params("item"))
				.addColumn(SpliceColumns.searchColumns("cat", "c"))
				.addGroupBy(SpliceGroupBy.addGroupBy("cat"))
				.addOrderBy(SpliceOrderBy.addOrderBy("cat").asc());
		// Grouping by cat gives one row per distinct value, including 9 from box, in ascending
		// order.
		assertEquals(Arrays.asList("1", "2", "3", "9"), column(groups.executeSearch(), 1));

		// by price: pen 2, cup 5, box 8, pot 20, lamp 40; page 2 of 2 rows
		DAQuery page = DAQuery.search(db.params("item"))
				.addColumn(SpliceColumns.searchColumns("name", null))
				.addOrderBy(SpliceOrderBy.addOrderBy("price").asc())
				.addPaging(SplicePage.addPage(2, 2));
		// Skipping the first two by price, pen and cup, leaves box and pot.
		assertEquals(Arrays.asList("box", "pot"), column(page.executeSearch(), 1));

		// Category 2 holds cup and pot, so the count is 2.
		DAQuery count = DAQuery.search(db.params("item")).addCondition(where(SpliceWhereClause.eq("cat", "2"))).addCount();
		assertEquals("2", count.executeCount());
		// the same query then gives the rows it counted, as for a page and its total
		assertEquals(Arrays.asList("cup", "pot"), column(count.executeSearch(), 2));
		// Reading the rows left the query's count unchanged; it still gives 2.
		assertEquals("2", count.executeCount());
	}

	@Test
	public void whereOperatorsSelectTheirRows() throws SQLException {
		// no price: stored as NULL, which eq with an empty value finds
		db.insert("item", "name", "mug", "price", "");
		assertEquals(Arrays.asList("mug"), names(SpliceWhereClause.eq("price", "")));
		// ne 5 drops cup, and also mug, whose NULL price fails every comparison; the same holds
		// for the range checks below.
		assertEquals(Arrays.asList("pen", "pot", "lamp", "box"), names(SpliceWhereClause.ne("price", "5")));
		assertEquals(Arrays.asList("pot", "lamp"), names(SpliceWhereClause.gt("price", "8")));
		assertEquals(Arrays.asList("pen"), names(SpliceWhereClause.lt("price", "5")));
		assertEquals(Arrays.asList("pot", "lamp", "box"), names(SpliceWhereClause.ge("price", "8")));
		assertEquals(Arrays.asList("pen", "cup"), names(SpliceWhereClause.le("price", "5")));
		// With true, the value matches anywhere in the name: pot and box contain o.
		assertEquals(Arrays.asList("pot", "box"), names(SpliceWhereClause.like("name", "o", true)));
		// With false, the pattern is used as given, so p% keeps names that start with p.
		assertEquals(Arrays.asList("pen", "pot"), names(SpliceWhereClause.like("name", "p%", false)));
		// between includes both ends, so 5 and 20 admit cup and pot; unBetween keeps the others,
		// apart from mug's NULL price.
		assertEquals(Arrays.asList("cup", "pot", "box"), names(SpliceWhereClause.between("price", "5", "20")));
		assertEquals(Arrays.asList("pen", "lamp"), names(SpliceWhereClause.unBetween("price", "5", "20")));
		// a quote in a value stays inside the literal
		assertEquals(Arrays.asList(), names(SpliceWhereClause.eq("name", "x' OR '1'='1")));

		DAQuery or = DAQuery.search(db.params("item"))
				.addCondition(where(SpliceWhereClause.eq("name", "pen")))
				.addOrCondition(where(SpliceWhereClause.eq("name", "lamp")));
		// addOrCondition joins the second clause with OR, so a row matching either name is
		// returned.
		assertEquals(Arrays.asList("pen", "lamp"), column(or.executeSearch(), 2));
	}

	private List<String> names(SpliceWhereClause clause) throws SQLException {
		// The tests read names from column 2, where name comes after id in item.
		return column(DAQuery.search(db.params("item")).addCondition(where(clause)).executeSearch(), 2);
	}

	private static SpliceWhere where(SpliceWhereClause clause) {
		return SpliceWhere.addWhereClause(clause);
	}

	private SpliceJoinParamsBean joinColumn(String table, String column) {
		SpliceJoinParamsBean bean = new SpliceJoinParamsBean();
		bean.setDatabase(db.name);
		bean.setTable(table);
		bean.setColumn(column);
		return bean;
	}

	/**
	 * Reads the first two selected columns of each row, item then category, joined by a space.
	 */
	private static List<String> pairs(DAQuery query) throws SQLException {
		List<String> pairs = new ArrayList<String>();
		CachedRowSet rowSet = query.executeSearch();
		while (rowSet.next()) {
			pairs.add(rowSet.getString(1) + " " + rowSet.getString(2));
		}
		return pairs;
	}
}
