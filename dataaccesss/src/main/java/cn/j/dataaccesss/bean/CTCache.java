/*
 * Holds one database type's connection details and two flags: whether that type has a connection
 * pool and whether it uses table locking. The constructor sets every field and only getters
 * follow, so an instance never changes once built.
 */
package cn.j.dataaccesss.bean;

/**
 * <p>连接团缓存：一种数据库类型的连接信息，以及是否有连接池和表池
 */
public class CTCache {

	private String url;
	private String dbType;
	private String driver;
	private String username;
	private String password;
	/** 是否有连接池 */
	private boolean hasConnectionPool;
	/** 是否有表池（表锁） */
	private boolean hasTablePool;

	public CTCache(String url, String dbType, String driver, String username, String password,
			boolean hasConnectionPool, boolean hasTablePool) {
		this.url = url;
		this.dbType = dbType;
		this.driver = driver;
		this.username = username;
		this.password = password;
		this.hasConnectionPool = hasConnectionPool;
		this.hasTablePool = hasTablePool;
	}

	public String getUrl() {
		return url;
	}

	public String getDbType() {
		return dbType;
	}

	public String getDriver() {
		return driver;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public boolean isHasConnectionPool() {
		return hasConnectionPool;
	}

	public boolean isHasTablePool() {
		return hasTablePool;
	}
}
