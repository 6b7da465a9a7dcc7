/*
 * Binds a DataQuery to one table, so TableData callers pass only objects and conditions. Object
 * arguments are converted to column maps by Transfer.objectToMap. Each method then forwards to the
 * DataQuery method of the same name with the stored table, so the id handling of create, update,
 * delete and getOr applies unchanged.
 */
package cn.j.cloud.bridge.jdcb.query;

import cn.j.cloud.bridge.jdcb.TableData;
import cn.j.cloud.bridge.jdcb.entity.Order;
import cn.j.cloud.bridge.jdcb.entity.Page;
import cn.j.cloud.bridge.utils.Transfer;

import java.util.List;
import java.util.Map;

/**
 * 单表数据操作，绑定固定表名
 * @ClassName: TableDataQuery
 */
public class TableDataQuery extends DataQuery implements TableData {
	/**
	 * The table name is set once in the constructor and passed as the table argument of every
	 * inherited call.
	 */
	private String table;

	/**
	 * @Title: TableDataQuery
	 * @param db
	 * @param table
	 */
	public TableDataQuery(String db, String table) {
		super(db);
		this.table = table;
	}

	@Override
	public Map<String, String> getById(int id) {
		return super.getById(table, id);
	}

	@Override
	public int create(Object object) {
		return super.create(table, Transfer.objectToMap(object));
	}

	@Override
	public int update(Object object) {
		return super.update(table, Transfer.objectToMap(object));
	}

	@Override
	public int delete(Object object) {
		return super.delete(table, Transfer.objectToMap(object));
	}

	@Override
	public List<Map<String, String>> get(Page page, Order order) {
		return super.get(table, page, order);
	}

	@Override
	public List<Map<String, String>> get(Object object, Page page, Order order) {
		// Entries of the converted map act as equality conditions, and a numeric id entry from 1
		// up turns the call into a lookup by id as in getOr.
		return super.get(table, Transfer.objectToMap(object), page, order);
	}

	@Override
	public int getCount(Map<String, String> paramMap) {
		return super.getCount(table, paramMap);
	}

	@Override
	public int getOrCount(List<Map<String, String>> paramList) {
		return super.getOrCount(table, paramList);
	}

	@Override
	public List<Map<String, String>> getOr(List<Map<String, String>> paramList, Page page, Order order) {
		return super.getOr(table, paramList, page, order);
	}

}
