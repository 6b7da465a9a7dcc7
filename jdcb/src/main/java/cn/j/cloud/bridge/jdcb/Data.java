package cn.j.cloud.bridge.jdcb;

import cn.j.cloud.bridge.jdcb.entity.Order;
import cn.j.cloud.bridge.jdcb.entity.Page;

import java.util.List;
import java.util.Map;

/**数据
 * @ClassName: Data
 * @Description: 核心数据接口 session同级
 */
public interface Data {
	/**
	 * Byte flag for true. False is 2, not 0, so a 0 byte is neither value.
	 */
	public static final byte True = 1; // 字节值1代表true
	public static final byte False = 2; // 字节值2代表false
	/**
	 * Key of the row id. DataQuery.create strips it before inserting, and update requires it to
	 * hold a number.
	 */
	public static final String ID = "id"; // 默认的key名，数据id

	/**创建
	 *@Title: create 
	 *@Description: create
	 *@param table 表名
	 *@param paramMap 数据
	 *@return 数据id
	 */
	public int create(String table, Map<String, String> paramMap);

	/**修改
	 *@Title: update 
	 *@Description: update
	 *@param table 表名
	 *@param paramMap 数据
	 *@return 修改成功数量
	 */
	public int update(String table, Map<String, String> paramMap);

	/**删除
	 *@Title: delete 
	 *@Description: delete
	 *@param table 表名
	 *@param paramMap 查询条件
	 *@return 删除成功数量
	 */
	public int delete(String table, Map<String, String> paramMap);

	/**获取
	 *@Title: get 
	 *@Description: get
	 *@param table 表名
	 *@param paramMap 查询条件
	 *@param page 分页
	 *@param order 排序
	 *@return
	 */
	public List<Map<String, String>> get(String table, Map<String, String> paramMap, Page page, Order order);

	/**获取
	 *@Title: get 
	 *@Description: get
	 *@param table 表名
	 *@param page 获取条数
	 *@param order 排序
	 *@return
	 */
	public List<Map<String, String>> get(String table, Page page, Order order);

	/**通过id获取
	 *@Title: getById 
	 *@Description: getById
	 *@param table 表名
	 *@param id 数据id
	 *@return 数据
	 */
	public Map<String, String> getById(String table, int id);

	/**数量
	 *@Title: getCount 
	 *@Description: getCount
	 *@param table 表名
	 *@param paramMap 查询条件
	 *@return 查询结果数量
	 */
	public int getCount(String table, Map<String, String> paramMap);

	/**获取查询"或"的结果
	 *@Title: getOr 
	 *@Description: getOr
	 *@param table 表名
	 *@param paramList 查询条件
	 *@param page 分页
	 *@param order 排序
	 *@return
	 */
	public List<Map<String, String>> getOr(String table, List<Map<String, String>> paramList, Page page, Order order);

	/**查询"或"的数量
	 *@Title: getOrCount 
	 *@Description: getOrCount
	 *@param table 表名
	 *@param paramList 查询条件
	 *@return 查询数量
	 */
	public int getOrCount(String table, List<Map<String, String>> paramList);
}
