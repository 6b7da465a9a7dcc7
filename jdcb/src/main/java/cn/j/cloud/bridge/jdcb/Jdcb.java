package cn.j.cloud.bridge.jdcb;

import cn.j.cloud.bridge.jdcb.processor.JdcbProcessor;

/**入口
 * @ClassName: Jdcb
 * @Description: 核心入口 session同级
 */
public class Jdcb {
	/**内部关键类
	 *@Title: getData 
	 *@Description: 内部关键类
	 *@param db 数据库
	 *@return Data
	 */
	public static Data getData(String db) {
		// Every call builds a new Data object bound to db; nothing is cached between callers.
		return JdcbProcessor.getInstance().getData(db);
	}

	/**表操作
	 *@Title: getTableClient 
	 *@Description: 表操作
	 *@param db 数据库
	 *@return TableClient
	 */
	public static TableClient getTableClient(String db) {
		return JdcbProcessor.getInstance().getTableClient(db);
	}

	/**表常规操作
	 *@Title: getTableData 
	 *@Description: 表增删改查
	 *@param db 数据库
	 *@param table 表
	 *@return TableData
	 */
	public static TableData getTableData(String db, String table) {
		// Returns a new object fixed to db and table. Hold onto it to reuse the binding.
		return JdcbProcessor.getInstance().getTableData(db, table);
	}

	/**树数据表操作
	 *@Title: getTreeData 
	 *@Description: 树结构操作
	 *@param db 数据库
	 *@param table 表
	 *@return TreeData
	 */
	public static TreeData getTreeData(String db, String table) {
		return JdcbProcessor.getInstance().getTreeData(db, table);
	}
}
