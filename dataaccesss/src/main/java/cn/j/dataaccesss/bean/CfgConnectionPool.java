/*
 * Holds the settings of one connectionPool element: the minimum and maximum connection counts and
 * the idle-check interval in milliseconds. BaseConfig fills each through its setter.
 */
package cn.j.dataaccesss.bean;

/**
 * <p>配置文件中的连接池设置
 */
public class CfgConnectionPool {

	/** 最小连接数，启动时创建 */
	private int minCount;
	/** 最大连接数 */
	private int maxCount;
	/** 连接空闲检查时间（毫秒） */
	private long checkTime;

	public int getMinCount() {
		return minCount;
	}

	public void setMinCount(int minCount) {
		this.minCount = minCount;
	}

	public int getMaxCount() {
		return maxCount;
	}

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

	public long getCheckTime() {
		return checkTime;
	}

	public void setCheckTime(long checkTime) {
		this.checkTime = checkTime;
	}
}
