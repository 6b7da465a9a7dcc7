/*
 * Sort instruction passed with queries: a column name and a direction. Since normal defaults to
 * false, a new Order sorts descending.
 */
package cn.j.cloud.bridge.jdcb.entity;

/**排序
 * @ClassName: Order
 * @Description: 按一列排序
 */
public class Order {
	/** 排序列名 */
	private String name;
	/** true为升序，false为降序 */
	private boolean normal;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isNormal() {
		return normal;
	}

	public void setNormal(boolean normal) {
		this.normal = normal;
	}
}
