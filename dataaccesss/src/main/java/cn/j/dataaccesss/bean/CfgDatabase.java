/*
 * Carries the driver class, URL, user name and password of one database element as plain strings.
 * BaseConfig copies each from the attribute of the same name.
 */
package cn.j.dataaccesss.bean;

/**
 * <p>配置文件中的数据库连接信息
 */
public class CfgDatabase {

	private String driver;
	private String url;
	private String username;
	private String password;

	public String getDriver() {
		return driver;
	}

	public void setDriver(String driver) {
		this.driver = driver;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
