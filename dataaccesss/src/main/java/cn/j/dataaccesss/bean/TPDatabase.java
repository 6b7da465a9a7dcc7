/*
 * Names one database in the table pool and holds its tables. As with the type level, the list is
 * null until set.
 */
package cn.j.dataaccesss.bean;

import java.util.List;

/**
 * <p>表池中的一个数据库及其表列表
 */
public class TPDatabase {

	private String name;
	/** 表列表，第一次使用时创建 */
	private List<TPTable> tableList;

	public TPDatabase(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List<TPTable> getTableList() {
		return tableList;
	}

	public void setTableList(List<TPTable> tableList) {
		this.tableList = tableList;
	}
}
