package cn.j.cloud.bridge.jdcb;

import cn.j.cloud.bridge.jdcb.seting.TreeSet;

import java.util.List;
import java.util.Map;

/**树数据
 * @ClassName: TreeData
 * @Description: 树结构数据 session同级
 */
public interface TreeData {
	/**
	 * Id used for the top level of a tree, chosen as -1 so that it is not a positive row id.
	 */
	public static final int Root = -1; // 树的最顶层id
	/**
	 * Node state strings. _OPEN and _CLOSED are the only two values declared here.
	 */
	public static final String _OPEN = "open";
	public static final String _CLOSED = "closed";

	/**设置
	 *@Title: set 
	 *@Description: 树的设置值
	 *@param treeSet 自定义结构，只需填写你要的内容即可。
	 */
	public void set(TreeSet treeSet);

	/**添加
	 *@Title: create 
	 *@Description: 添加
	 *@param object 数据
	 *@return 是否成功
	 */
	public int create(Object object);

	/**删除
	 *@Title: delete 
	 *@Description: delete
	 *@param object 查询条件
	 *@param physicsDelete 是否物理删除，否则标记删除
	 *@return 是否成功
	 */
	public int delete(Object object, boolean physicsDelete);

	/**获取
	 *@Title: get 
	 *@Description: get
	 *@param object 查询条件
	 *@return 数据
	 */
	public List<Map<String, String>> get(Object object);

	/**按id获取
	 *@Title: getById 
	 *@Description: getById
	 *@param id 数据id
	 *@return 数据
	 */
	public Map<String, String> getById(int id);

	/**修改
	 *@Title: update 
	 *@Description: 修改
	 *@param object 修改数据
	 *@return 是否成功
	 */
	public int update(Object object);
}
