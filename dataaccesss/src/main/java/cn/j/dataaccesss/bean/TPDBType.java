/*
 * Names one database type in the table pool and holds its databases. The list stays null until
 * someone sets it, so readers must handle null.
 */
package cn.j.dataaccesss.bean;

import java.util.List;

/**
 * <p>表池中的一种数据库类型及其数据库列表
 */
public class TPDBType {

	private String name;
	/** 数据库列表，第一次使用时创建 */
	private List<TPDatabase> databaseList;

	public TPDBType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List<TPDatabase> getDatabaseList() {
		return databaseList;
	}

	public void setDatabaseList(List<TPDatabase> databaseList) {
		this.databaseList = databaseList;
	}
}
