/*
 * Declares SQL helpers that run a given statement on a caller-supplied Connection: update, search
 * into a CachedRowSet, and count.
 */
package cn.j.dataaccesss.base;

import java.sql.Connection;

import javax.sql.rowset.CachedRowSet;

public interface IDatabaseHelper {

	/**
	 * 操作数据
	 * 
	 */
	String update(Connection conn, String sql);

	/**
	 * 查询数据
	 * 
	 */
	CachedRowSet search(Connection conn, String sql);

	/**
	 * 表总数量统计
	 * 
	 * @methodName: count
	 */
	int count(Connection conn, String sql);
	
}
