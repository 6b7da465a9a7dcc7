/*
 * Keeps, for one database type, the pool's size limits and the number of connections made so far,
 * plus the driver, URL and credentials needed to open another. minCount is stored, but nothing
 * here reads it.
 */
package cn.j.dataaccesss.bean;

/**
 * <p>一种数据库类型的连接池信息：连接数量和创建新连接所需的连接信息
 */
public class CPConnectionCache {

	/** 最小连接数 */
	private int minCount;
	/** 最大连接数 */
	private int maxCount;
	/** 当前已创建的连接数 */
	private int currentCount;
	private String dbType;
	private String driver;
	private String url;
	private String username;
	private String password;

	public CPConnectionCache(int minCount, int maxCount, int currentCount, String dbType, String driver,
			String url, String username, String password) {
		this.minCount = minCount;
		this.maxCount = maxCount;
		this.currentCount = currentCount;
		this.dbType = dbType;
		this.driver = driver;
		this.url = url;
		this.username = username;
		this.password = password;
	}

	public int getMaxCount() {
		return maxCount;
	}

	public int getCurrentCount() {
		return currentCount;
	}

	/**
	 * The count is the only field that changes after construction; the limits and connection
	 * details stay as built.
	 */
	public void setCurrentCount(int currentCount) {
		this.currentCount = currentCount;
	}

	public String getDbType() {
		return dbType;
	}

	public String getDriver() {
		return driver;
	}

	public String getUrl() {
		return url;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}
}
