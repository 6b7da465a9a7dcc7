/*
 * Hands out data-access objects for a database name. getData and getTableClient bind only the
 * database, while getTableData and getTreeData also bind a table. Each call builds a fresh object,
 * so the shared instance holds no other state.
 */
package cn.j.cloud.bridge.jdcb.processor;

import cn.j.cloud.bridge.jdcb.Data;
import cn.j.cloud.bridge.jdcb.TableClient;
import cn.j.cloud.bridge.jdcb.TableData;
import cn.j.cloud.bridge.jdcb.TreeData;
import cn.j.cloud.bridge.jdcb.query.DataQuery;
import cn.j.cloud.bridge.jdcb.query.TableDataQuery;
import cn.j.cloud.bridge.jdcb.query.TableQuery;
import cn.j.cloud.bridge.jdcb.query.TreeDataQuery;

/**JDCB处理器
 * @ClassName: JdcbProcessor
 */
public class JdcbProcessor {
	private static JdcbProcessor jp = null;

	private JdcbProcessor() {
	}

	/**
	 * @Title: getInstance 
	 * @return JdcbProcessor
	 */
	public static JdcbProcessor getInstance() {
		// The instance is created on the first call and reused afterwards.
		if (jp == null) {
			jp = new JdcbProcessor();
		}
		return jp;
	}

	/**
	 *  数据
	 */
	public Data getData(String db) {
		return new DataQuery(db);
	}

	/**
	 *  表操作
	 */
	public TableClient getTableClient(String db) {
		return new TableQuery(db);
	}

	/**
	 *  表增删改查
	 */
	public TableData getTableData(String db, String table) {
		return new TableDataQuery(db, table);
	}

	/**
	 *  树结构操作
	 */
	public TreeData getTreeData(String db, String table) {
		return new TreeDataQuery(db, table);
	}

}
