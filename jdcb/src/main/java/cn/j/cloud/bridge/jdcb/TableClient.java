package cn.j.cloud.bridge.jdcb;

import cn.j.cloud.bridge.jdcb.entity.Column;

import java.util.List;

/**表操作
 * @ClassName: TableClient
 * @Description: 表操作 session同级
 */
public interface TableClient {
	/**
	 * Same key name as Data.ID. The two constants are declared separately, so changing one leaves
	 * the other as it is.
	 */
	public static final String ID = "id";

	/**创建表
	 *@Title: createTable 
	 *@Description: 创建表
	 *@param table 表名
	 *@param columns 列数据
	 *@return 是否成功
	 */
	public boolean createTable(String table, List<Column> columns);

	/**创建表
	 *@Title: createTable 
	 *@Description: 创建表
	 *@param table 表名
	 *@param object 列
	 *@return 是否成功
	 */
	public boolean createTable(String table, Object object);

	/**表是否存在
	 *@Title: isExist 
	 *@Description: 表是否存在
	 *@param table 表名
	 *@return 是否存在
	 */
	public boolean isExist(String table);

	/**表是否存在
	 *@Title: isExist 
	 *@Description: 表是否存在
	 *@return 是否存在
	 */
	public boolean isExist();

	/**删除表
	 *@Title: deleteTable 
	 *@Description: 删除表
	 *@param table 表名
	 *@return 是否成功
	 */
	public boolean deleteTable(String table);

	/**新建列
	 *@Title: createColumn 
	 *@Description: 新建列
	 *@param table 表名
	 *@param columns 列数据
	 *@return 是否成功
	 */
	public boolean createColumn(String table, List<Column> columns);

	/**新建列
	 *@Title: createColumn 
	 *@Description: 新建列
	 *@param table 表名
	 *@param object 列
	 *@return 是否成功
	 */
	public boolean createColumn(String table, Object object);

	/**删除列
	 *@Title: deleteColumn 
	 *@Description: 删除列
	 *@param table 表名
	 *@param columnNames 删除列列表
	 *@return 是否成功
	 */
	public boolean deleteColumn(String table, List<String> columnNames);

	/**创建此数据库
	 *@Title: createDatabase 
	 *@Description: 创建此数据库
	 *@return 是否成功
	 */
	public boolean createDatabase();

	/**删除此数据库
	 *@Title: deleteDatabase 
	 *@Description: 删除此数据库
	 *@return 是否成功
	 */
	public boolean deleteDatabase();
}
