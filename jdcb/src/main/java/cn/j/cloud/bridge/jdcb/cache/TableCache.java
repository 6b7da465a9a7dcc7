/*
 * Keeps per-table lists of row maps in memory, keyed by table name, behind one lazily created
 * instance. set stores a table's rows, get and getById filter them by exact string match, and
 * reSet drops a table. Both lookups return null when no list is stored for the table, so a caller
 * can tell "not cached" apart from an empty result.
 */
package cn.j.cloud.bridge.jdcb.cache;

import cn.j.cloud.bridge.jdcb.entity.Order;
import cn.j.cloud.bridge.jdcb.entity.Page;
import cn.j.cloud.bridge.utils.KeyTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

/**
 * 表缓存
 * @ClassName: TableCache
 */
public class TableCache {
	private static final Logger log = Logger.getLogger(TableCache.class);
	private static TableCache tc = null;
	/**
	 * Values are the CopyOnWriteArrayLists built in set, so a lookup can iterate a list while
	 * another thread replaces that table's entry.
	 */
	private Map<String, List<Map<String, String>>> cacheMap = null;

	private TableCache() {
		this.cacheMap = new ConcurrentHashMap<String, List<Map<String, String>>>();
	}

	/**
	 * @Title: getInstance 
	 * @return TableCache
	 */
	public static synchronized TableCache getInstance() {
		// Because getInstance is synchronized, two first callers cannot each create an instance.
		if (tc == null) {
			log.debug("TreeCache instance not exist,new TreeCache instance.");
			tc = new TableCache();
		}
		return tc;
	}

	/**
	 * @Title: getById 
	 * @param table
	 * @param id
	 * @return Map<String,String>
	 */
	public Map<String, String> getById(String table, int id) {
		// Returns null for an uncached table. When the table is cached but no row's id, as read by
		// KeyTools.mapToId, equals the argument, it returns an empty map instead.
		if (!this.cacheMap.containsKey(table)) {
			return null;
		}
		List<Map<String, String>> tableList = this.cacheMap.get(table);
		for (int i = 0; i < tableList.size(); i++) {
			if (KeyTools.mapToId(tableList.get(i)) == id) {
				return tableList.get(i);
			}
		}
		// id 未命中，数据库无此id
		return new HashMap<String, String>();
	}

	/**
	 * @Title: get 
	 * @param table
	 * @param paramMap
	 * @return List<Map<String,String>>
	 */
	public List<Map<String, String>> get(String table, Map<String, String> paramMap, Page page, Order order) {
		if (!this.cacheMap.containsKey(table)) {
			return null;
		}
		List<Map<String, String>> tableList = this.cacheMap.get(table);
		List<Map<String, String>> retList = new ArrayList<Map<String, String>>();
		for (int i = 0; i < tableList.size(); i++) {
			boolean isContain = true;
			// A row matches only if every condition value equals the row's value as strings, and
			// an empty paramMap matches every row. For example, {type=2} keeps rows whose type is
			// "2" but not "02".
			for (Map.Entry<String, String> entry : paramMap.entrySet()) {
				if (!tableList.get(i).containsKey(entry.getKey())) {
					// 缓存一致性问题
					return null;
				}
				// A null condition value makes the whole lookup return null rather than an empty
				// list.
				if (entry.getValue() == null) {
					return null;
				}
				if (!entry.getValue().equals(tableList.get(i).get(entry.getKey()))) {
					isContain = false;
					break;
				}
			}
			if (isContain) {
				retList.add(tableList.get(i));
			}
		}
		return retList;
	}

	/**
	 * @Title：set 
	 * @Description: (对treeList的浅拷贝，在set(id,get(id))时可能出现问题)
	 * @param treeList
	 */
	public void set(String table, List<Map<String, String>> treeList) {
		// The old list is removed first, so a null treeList leaves the table uncached.
		if (this.cacheMap.containsKey(table)) {
			this.cacheMap.remove(table);
		}
		if (treeList == null) {
			return;
		}
		// Only the list is new. The row maps are the same objects the caller passed in, so
		// changing a returned row changes the cached one.
		List<Map<String, String>> cacheList = new CopyOnWriteArrayList<Map<String, String>>();
		for (int i = 0; i < treeList.size(); i++) {
			cacheList.add(treeList.get(i));
		}
		this.cacheMap.put(table, cacheList);
	}

	/**
	 *  清除表缓存
	 */
	public void reSet(String table) {
		if (this.cacheMap.containsKey(table)) {
			this.cacheMap.remove(table);
		}

	}
}
