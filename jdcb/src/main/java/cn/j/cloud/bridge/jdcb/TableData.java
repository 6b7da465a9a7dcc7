package cn.j.cloud.bridge.jdcb;

import cn.j.cloud.bridge.jdcb.entity.Order;
import cn.j.cloud.bridge.jdcb.entity.Page;

import java.util.List;
import java.util.Map;

/**表中数据操作
 * @ClassName: TableData
 * @Description: 表中数据操作 session同级
 */
public interface TableData {
	/**创建
	 *@Title: create 
	 *@Description: 创建
	 *@param object 添加数据 
	 *@return 主键id
	 */
	public int create(Object object);

	/**修改
	 *@Title: update 
	 *@Description: 修改
	 *@param object 修改数据 
	 *@return 是否成功
	 */
	public int update(Object object);

	/**删除
	 *@Title: delete 
	 *@Description: delete
	 *@param object 删除条件 
	 *@return 是否成功
	 */
	public int delete(Object object);

	/**获取
	 *@Title: get 
	 *@Description: get
	 *@param page 获取条数
	 *@param order 条件
	 *@return 数据
	 */
	public List<Map<String, String>> get(Page page, Order order);

	/**获取
	 *@Title: get 
	 *@Description: get
	 *@param object 条件
	 *@param page 获取条数
	 *@param order 条件
	 *@return 数据
	 */
	public List<Map<String, String>> get(Object object, Page page, Order order);

	/**按id获取
	 *@Title: getById 
	 *@Description: 按id获取
	 *@param id 数据id
	 *@return 数据
	 */
	public Map<String, String> getById(int id);

	/**查询数量
	 *@Title: getCount 
	 *@Description: 查询数量
	 *@param paramMap 查询条件
	 *@return 数量
	 */
	public int getCount(Map<String, String> paramMap);

	/**查询"或"的数据
	 *@Title: getOr 
	 *@Description: 查询中多个"或"的条件
	 *@param paramList 查询条件
	 *@param page 获取条数
	 *@param order 排序
	 *@return
	 */
	public List<Map<String, String>> getOr(List<Map<String, String>> paramList, Page page, Order order);

	/**查询"或"的数量
	 *@Title: getOrCount 
	 *@Description: 查询多个"或"的数量
	 *@param paramList 查询条件
	 *@return 数量
	 */
	public int getOrCount(List<Map<String, String>> paramList);
}
