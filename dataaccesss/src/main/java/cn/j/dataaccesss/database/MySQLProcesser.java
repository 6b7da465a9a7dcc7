/*
 * Maps a request's parameters and numeric request type onto one call of the MySQL class and
 * returns that call's result. Only requests whose dbType is exactly "mysql" are handled.
 */
package cn.j.dataaccesss.database;

import cn.j.dataaccesss.bean.RequestParams;
import cn.j.dataaccesss.sql.constraint.types.RequestType;

public class MySQLProcesser {

	public static final String DBTYPE_MYSQL = "mysql";

	public static final String DATABASE = "database";

	public static final String DBTYPE = "dbtype";

	public static final String TABLE = "table";

	public static final String TYPE = "type";

	public static final String SQL = "sql";

	private static MySQLProcesser processer;

	private MySQLProcesser() {
	}

	public static MySQLProcesser getInstance() {
		if (processer == null) {
			processer = new MySQLProcesser();
		}
		return processer;
	}

	/**
	 * execute sql
	 * 
	 * @param params
	 *            : request params
	 * @param type
	 *            : RequestType
	 * @return
	 */
	public Object execute(RequestParams params, int type) {

		Object responseObject = null;
		// Null sql, database or table values become empty strings, so MySQL never receives null
		// names for its table check and log messages.
		String sql = params.getSql() == null ? "" : params.getSql();
		String dbName = params.getDatabase() == null ? "" : params.getDatabase();
		String tableName = params.getTable() == null ? "" : params.getTable();

		// The comparison is case-sensitive, so a dbType of "MySQL" falls through and the method
		// returns null; a type matching none of the three request types also returns null.
		if (DBTYPE_MYSQL.equals(params.getDbType())) {
			MySQL mysql = new MySQL(params.getDbType());
			if (type == RequestType.UPDATE.getType())
				responseObject = mysql.update(sql, dbName, tableName);
			else if (type == RequestType.COUNT.getType())
				responseObject = mysql.count(sql, dbName, tableName);
			else if (type == RequestType.SEARCH.getType())
				responseObject = mysql.search(sql, dbName, tableName);
		}

		return responseObject;
	}
}
