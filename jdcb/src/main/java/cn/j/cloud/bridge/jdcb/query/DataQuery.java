/*
 * Turns map-based create, update, delete, search and count requests on a named table of one
 * database into DAQuery statements. Each method builds a Parameters for the database and table,
 * adds a column or an equality condition per map entry, executes the statement, and converts the
 * result through DataTool's isNum or rowsetToList. get, getById and getCount wrap their conditions
 * in a one-element list and go through getOr or getOrCount. There the first map gives conditions
 * joined by addCondition, and each later map opens a branch with addOrCondition. create, update
 * and getOr remove the id entry from the caller's map.
 */
package cn.j.cloud.bridge.jdcb.query;

import cn.j.cloud.bridge.jdcb.Data;
import cn.j.cloud.bridge.jdcb.entity.Order;
import cn.j.cloud.bridge.jdcb.entity.Page;
import cn.j.cloud.bridge.jdcb.utils.DataTool;
import cn.j.dataaccesss.bean.Parameters;
import cn.j.dataaccesss.sql.DAQuery;
import cn.j.dataaccesss.sql.constraint.splice.SpliceColumns;
import cn.j.dataaccesss.sql.constraint.splice.SpliceOrderBy;
import cn.j.dataaccesss.sql.constraint.splice.SplicePage;
import cn.j.dataaccesss.sql.constraint.splice.SpliceWhere;
import cn.j.dataaccesss.sql.constraint.splice.SpliceWhereClause;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.RowSet;

import org.apache.log4j.Logger;

/**数据操作实现
 * @ClassName: DataQuery
 */
public class DataQuery extends DataTool implements Data {
	private final static Logger LOG = Logger.getLogger(DataQuery.class);
	/**
	 * The database name is passed to every Parameters this object builds; the table is given per
	 * call.
	 */
	private String db; // 数据库名

	/**
	 * @Title: DataQuery
	 * @param db 数据库
	 */
	public DataQuery(String db) {
		this.db = db;
	}

	////////////////////////////////////以下为必要的表操作方法//////////////////////
	/**
	 * 创建数据
	 * @Title: create 
	 * @param table
	 * @param paramMap 列数据
	 */
	public int create(String table, Map<String, String> paramMap) {
		// The id is removed from the caller's map so the insert never sets it. A map holding only
		// id therefore returns 0 without running a statement.
		paramMap.remove(Data.ID); // 去除ID键值对
		if (paramMap.isEmpty()) {
			LOG.debug("table:" + table + " create data param is empty.");
			return 0;
		}
		Parameters params = new Parameters(db, table);
		DAQuery query = DAQuery.insert(params);
		for (Map.Entry<String, String> entry : paramMap.entrySet()) {
			// Entries with a null or empty key or value add no column.
			if (entry.getKey() != null && !entry.getKey().isEmpty() && entry.getValue() != null && !entry.getValue().isEmpty()) {
				query.addColumn(SpliceColumns.insertColumns(entry.getKey(), entry.getValue()));
			}
		}
		String result = query.executeUpdate();
		// isNum turns the executor's string result into an int.
		return super.isNum(result);
	}

	/**
	 * @Title: update 
	 * @param table
	 * @param paramMap
	 * @return
	 */
	public int update(String table, Map<String, String> paramMap) {
		// An empty map returns -1 before any statement is built, the same value as for a missing
		// id.
		if (paramMap.isEmpty()) {
			LOG.debug("update param is null.");
			return -1;
		}
		// id必须有
		if (super.isNum(paramMap.get(Data.ID)) == -1) {
			LOG.debug("update param not num.");
			return -1;
		}
		Parameters params = new Parameters(db, table);
		// The id condition is read before the id is removed from the caller's map below, so id
		// only selects the row and is never written as a column.
		DAQuery query = DAQuery.update(params).addCondition(
				SpliceWhere.addWhereClause(SpliceWhereClause.eq(Data.ID,
						paramMap.get(Data.ID))));
		paramMap.remove(Data.ID);
		for (Map.Entry<String, String> entry : paramMap.entrySet()) {
			if (entry.getKey() == null || entry.getKey().isEmpty()) {
				continue;
			} else {
				// Unlike create, an empty or null value is written as null and clears that column.
				// For example, {id=5, note=""} sets note to null in row 5.
				if (entry.getValue() == null || entry.getValue().isEmpty()) {
					query.addColumn(SpliceColumns.updateColumns(entry.getKey(), null));
				} else {
					query.addColumn(SpliceColumns.updateColumns(entry.getKey(), entry.getValue()));
				}
			}
		}
		String result = query.executeUpdate();
		return super.isNum(result);
	}

	/**
	 * @Title: delete 
	 * @param table
	 * @param paramMap
	 * @return int
	 */
	public int delete(String table, Map<String, String> paramMap) {
		// Returns -1 for an empty map. Entries with an empty key or value are skipped, and the
		// rest are joined with addCondition.
		if (paramMap.isEmpty()) {
			LOG.debug("delete param is null.");
			return -1;
		}
		Parameters params = new Parameters(db, table);
		DAQuery query = DAQuery.delete(params);
		for (Map.Entry<String, String> entry : paramMap.entrySet()) {
			if (entry.getKey() == null || entry.getKey().isEmpty()) {
				continue;
			} else if (entry.getValue() == null || entry.getValue().isEmpty()) {
				continue;
			} else {
				query.addCondition(SpliceWhere.addWhereClause(SpliceWhereClause.eq(
						entry.getKey(), entry.getValue())));
			}
		}
		String result = query.executeUpdate();
		return super.isNum(result);
	}

	/////////////////////////以下为接口拓展方法///////////////////////////
	/**
	 * @Title: get 
	 * @param table
	 * @param paramMap
	 * @return List<Map<String,String>>
	 */
	public List<Map<String, String>> get(String table, Map<String, String> paramMap, Page page, Order order) {
		// A null map becomes an empty one, which getOr treats as no conditions.
		if (paramMap == null) {
			paramMap = new HashMap<String, String>();
		}
		List<Map<String, String>> paramList = new ArrayList<Map<String, String>>();
		paramList.add(paramMap);
		return getOr(table, paramList, page, order);
	}

	/**
	 * Same as the four-argument get with no conditions.
	 */
	public List<Map<String, String>> get(String table, Page page, Order order) {
		return get(table, new HashMap<String, String>(), page, order);
	}

	/**
	 * @Title: getById 
	 * @param table
	 * @param id
	 * @return Map<String,String>
	 */
	public Map<String, String> getById(String table, int id) {
		Map<String, String> paramId = new HashMap<String, String>();
		try {
			paramId.put(Data.ID, Integer.toString(id));
		} catch (Exception e) {
			return null;
		}
		// Searches by id alone, without paging or order. It returns null when the search gives
		// anything but exactly one row, including none.
		List<Map<String, String>> retList = get(table, paramId, null, null);
		if (retList == null || retList.size() != 1) {
			return null;
		}
		return retList.get(0);
	}

	/**
	 * @Title: getOr 
	 * @param paramList
	 * @param page 
	 * @param order 
	 * @return List<Map<String,String>>
	 */
	public List<Map<String, String>> getOr(String table, List<Map<String, String>> paramList, Page page, Order order) {
		// A null list returns null, while an empty list searches with no conditions.
		if (paramList == null) {
			return null;
		}
		//单表查询
		Parameters params = new Parameters(db, table);
		DAQuery query = DAQuery.search(params);
		Map<String, String> paramMap = null;
		if (paramList.isEmpty()) { // paramList为空表示查询条件为空
			paramMap = new HashMap<String, String>();
		} else {
			paramMap = paramList.get(0); // 取出第一个条件
		}
		// 如果有id则直接按照id查询，忽略其他条件
		if (paramMap.containsKey(Data.ID)) {
			String id = paramMap.get(Data.ID);
			// The id is used only when isNum reads it as 1 or more. The method then returns at
			// once, so page, order, the other entries and all later maps are ignored.
			if (super.isNum(id) >= 1) {
				query.addCondition(SpliceWhere.addWhereClause(SpliceWhereClause.eq(Data.ID, id)));
				RowSet rowSet = query.executeSearch();
				return super.rowsetToList(rowSet);
			} else {
				// An id of 0, a negative id or a non-number is dropped from the caller's map, and
				// the search goes on with the remaining conditions.
				paramMap.remove(Data.ID);
			}
		}
		//是否有page限制
		if (page != null) {
			// page.getPage() and page.getRows() are passed to SplicePage unchanged.
			query.addPaging(SplicePage.addPage(page.getPage(), page.getRows()));
		}
		//是否有排序限制
		if (order != null) {
			// isNormal selects ascending order on getName(); otherwise the order is descending.
			if (order.isNormal()) {
				query.addOrderBy(SpliceOrderBy.addOrderBy(order.getName()).asc());
			} else {
				query.addOrderBy(SpliceOrderBy.addOrderBy(order.getName()).desc());
			}
		}
		//查询条件放入
		for (Map.Entry<String, String> entry : paramMap.entrySet()) {
			if (entry.getKey() == null || entry.getKey().isEmpty()) {
				continue;
			} else if (entry.getValue() == null || entry.getValue().isEmpty()) {
				continue;
			} else {
				query.addCondition(SpliceWhere.addWhereClause(SpliceWhereClause.eq(
						entry.getKey(), entry.getValue())));
			}
		}
		// In each later map, the first entry is added with addOrCondition and its other entries
		// with addCondition. For example, [{a=1}, {b=2, c=3}] adds a=1, then b=2 as an
		// or-condition, then c=3.
		for (int i = 1; i < paramList.size(); i++) {
			boolean isFirst = true;
			for (Map.Entry<String, String> entry : paramList.get(i).entrySet()) {
				if (isFirst) {
					query.addOrCondition(SpliceWhere.addWhereClause(SpliceWhereClause.eq(entry
							.getKey(), entry.getValue())));
				} else {
					query.addCondition(SpliceWhere.addWhereClause(SpliceWhereClause.eq(entry
							.getKey(), entry.getValue())));
				}
				isFirst = false;
			}
		}
		// rowsetToList converts the RowSet from executeSearch into a list of row maps.
		return super.rowsetToList(query.executeSearch());
	}

	/**
	 * @Title: getCount 
	 * @param table
	 * @param paramMap
	 * @return int
	 */
	public int getCount(String table, Map<String, String> paramMap) {
		// A null map becomes an empty one and is passed to getOrCount as a one-element list.
		if (paramMap == null) {
			paramMap = new HashMap<String, String>();
		}
		List<Map<String, String>> paramList = new ArrayList<Map<String, String>>();
		paramList.add(paramMap);
		return getOrCount(table, paramList);
	}

	/**
	 * @Title: getOrCount 
	 * @param paramList
	 * @return int
	 */
	public int getOrCount(String table, List<Map<String, String>> paramList) {
		//单表查询
		Parameters params = new Parameters(db, table);
		DAQuery query = DAQuery.search(params);
		Map<String, String> paramMap = null;
		// Unlike getOr, a null list counts with no conditions instead of returning null, and an id
		// does not stop the other conditions from being added.
		if (paramList == null || paramList.isEmpty()) { // paramList为空表示查询条件为空
			paramMap = new HashMap<String, String>();
		} else {
			paramMap = paramList.get(0); // 取出第一个条件
		}
		// As in getOr, entries with an empty key or value, and an id that is no number from 1 up,
		// are no conditions.
		for (Map.Entry<String, String> entry : paramMap.entrySet()) {
			if (entry.getKey() == null || entry.getKey().isEmpty() || entry.getValue() == null || entry.getValue().isEmpty()
					|| (Data.ID.equals(entry.getKey()) && super.isNum(entry.getValue()) < 1)) {
				continue;
			}
			query.addCondition(SpliceWhere.addWhereClause(SpliceWhereClause.eq(
					entry.getKey(), entry.getValue())));
		}
		// The null check keeps this loop from running for a null list. Later maps are joined as in
		// getOr.
		for (int i = 1; paramList != null && i < paramList.size(); i++) {
			boolean isFirst = true;
			for (Map.Entry<String, String> entry : paramList.get(i).entrySet()) {
				if (isFirst) {
					query.addOrCondition(SpliceWhere.addWhereClause(SpliceWhereClause.eq(entry
							.getKey(), entry.getValue())));
				} else {
					query.addCondition(SpliceWhere.addWhereClause(SpliceWhereClause.eq(entry
							.getKey(), entry.getValue())));
				}
				isFirst = false;
			}
		}
		// addCount turns the search into a count, and isNum converts the string that executeCount
		// returns.
		return super.isNum(query.addCount().executeCount());
	}

}
