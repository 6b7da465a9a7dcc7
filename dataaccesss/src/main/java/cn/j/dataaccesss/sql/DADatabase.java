package cn.j.dataaccesss.sql;

import cn.j.dataaccesss.base.abs.AbstractBaseDA;
import cn.j.dataaccesss.bean.Parameters;
import cn.j.dataaccesss.sql.constraint.types.DAType;
import cn.j.dataaccesss.sql.constraint.types.DatabaseType;
import cn.j.dataaccesss.sql.constraint.types.RequestType;

import javax.sql.rowset.CachedRowSet;

import org.apache.log4j.Logger;

/**
 * database operation
 * create, drop, show
 */
public class DADatabase extends AbstractBaseDA {
	private static final Logger LOG = Logger.getLogger(DADatabase.class);
	private int databaseType = 0;
	private StringBuilder sql;

	/**
	 * constructor
	 * 
	 * @param baseSQL
	 *            SQL
	 * @param databaseType
	 *            database type
	 * @param parameters
	 *            check data
	 */
	private DADatabase(StringBuilder baseSQL, int databaseType, Parameters parameters) {
		// The constructor is private, so databaseType always matches the statement prefix set by
		// create, drop or show.
		super(baseSQL, parameters);
		this.databaseType = databaseType;
		this.sql = new StringBuilder();
	}

	/**
	 * escape backticks inside a backtick quoted identifier
	 */
	private static String escapeIdentifier(String name) {
		// A backtick inside a backtick-quoted identifier is written doubled, so a`b becomes
		// `a``b`. Null passes through and is appended as the text "null".
		return name == null ? null : name.replace("`", "``");
	}

	/**
	 * create database
	 * 
	 * @param params
	 *            check data
	 * @return create database operation
	 */
	public static DADatabase create(Parameters params) {
		int databaseType = DatabaseType.CREATE.getType();
		StringBuilder baseSQL = new StringBuilder("CREATE DATABASE `");
		baseSQL.append(escapeIdentifier(params.getDatabase())).append("`");
		return new DADatabase(baseSQL, databaseType, params);
	}

	/**
	 * delete database
	 * 
	 * @param params
	 *            check data
	 * @return drop database operation
	 */
	public static DADatabase drop(Parameters params) {
		int databaseType = DatabaseType.DROP.getType();
		StringBuilder baseSQL = new StringBuilder("DROP DATABASE `");
		baseSQL.append(escapeIdentifier(params.getDatabase())).append("`");
		return new DADatabase(baseSQL, databaseType, params);
	}

	/**
	 * search database
	 * 
	 * @param params
	 *            check data
	 * @return search database operation
	 */
	public static DADatabase show(Parameters params) {
		int databaseType = DatabaseType.SHOW.getType();
		StringBuilder baseSQL = new StringBuilder("SHOW DATABASES LIKE '");
		String database = params.getDatabase();
		// With a null or empty database the pattern stays empty and the statement is SHOW
		// DATABASES LIKE ''.
		if (null != database && !database.isEmpty()) {
			// escape the string literal, LIKE wildcards are kept
			baseSQL.append(database.replace("\\", "\\\\").replace("'", "''"));
		}
		// Always closes the literal. For example, a'b gives LIKE 'a''b', and a backslash is
		// doubled because MySQL string literals treat it as an escape.
		baseSQL.append("'");
		return new DADatabase(baseSQL, databaseType, params);
	}

	/**
	 * execute update
	 * 
	 * @return update result
	 */
	public String executeUpdate() {
		String result = null;
		// A second run on this object builds its statement anew.
		sql.setLength(0);
		// Only CREATE and DROP run here; a SHOW instance logs an error and returns null.
		if (this.databaseType == DatabaseType.CREATE.getType() || this.databaseType == DatabaseType.DROP.getType()) {
			sql.append(baseSQL);
			LOG.debug("Update database SQL: " + sql);
			result = (String) doProcesser(sql.toString(), DAType.DATABASE, RequestType.UPDATE);
		} else {
			LOG.error("must search options");
		}
		return result;
	}

	/**
	 * execute search
	 * 
	 * @return search result
	 */
	public CachedRowSet executeSearch() {
		CachedRowSet result = null;
		sql.setLength(0);
		// Only SHOW runs here; a CREATE or DROP instance logs an error and returns null.
		if (this.databaseType == DatabaseType.SHOW.getType()) {
			sql.append(baseSQL);
			LOG.debug("Search database SQL: " + sql);
			result = (CachedRowSet) doProcesser(sql.toString(), DAType.DATABASE, RequestType.SEARCH);
		} else {
			LOG.error("must search options");
		}
		return result;
	}
}
