/*
 * Builds SQL for single-table insert, delete, update and select statements and hands it to
 * doProcesser as DAType.DATA requests. A static factory quotes the database and table names in
 * backticks and fixes the query type. Chained add and join calls then let splice helpers append
 * fragments into separate builders, and executeUpdate, executeSearch or executeCount joins the
 * base with those fragments in a fixed order. The factory's query type decides which add calls
 * have effect and which execute method builds SQL; the others log a warning and return null.
 */
package cn.j.dataaccesss.sql;

import cn.j.dataaccesss.base.IQueryDA;
import cn.j.dataaccesss.base.abs.AbstractBaseDA;
import cn.j.dataaccesss.bean.Parameters;
import cn.j.dataaccesss.sql.constraint.splice.SpliceColumns;
import cn.j.dataaccesss.sql.constraint.splice.SpliceGroupBy;
import cn.j.dataaccesss.sql.constraint.splice.SpliceJoinTable;
import cn.j.dataaccesss.sql.constraint.splice.SpliceOrderBy;
import cn.j.dataaccesss.sql.constraint.splice.SplicePage;
import cn.j.dataaccesss.sql.constraint.splice.SpliceWhere;
import cn.j.dataaccesss.sql.constraint.types.DAType;
import cn.j.dataaccesss.sql.constraint.types.QueryType;
import cn.j.dataaccesss.sql.constraint.types.RequestType;

import javax.sql.rowset.CachedRowSet;

import org.apache.log4j.Logger;

/**
 * CRUD operation
 */
public class DAQuery extends AbstractBaseDA implements IQueryDA {
	private static final Logger LOG = Logger.getLogger(DAQuery.class);
	/**
	 * Set once by the factory and compared against QueryType values in addColumn and in every
	 * execute method.
	 */
	private int queryType;
	private StringBuilder insertColumnNames;
	private StringBuilder insertColumnValues;
	/**
	 * The insert and update counters are increased before being passed, so the first column is
	 * numbered 1, while the search, join-search and where counters are passed first and increased
	 * after, so their first fragment gets 0.
	 */
	private int insertColumnCount = 0;
	private StringBuilder updateColumns;
	private int updateColumnCount = 0;
	private StringBuilder searchColumns;
	private int searchColumnCount = 0;
	private StringBuilder conditions;
	private int whereClauseCount = 0;
	private int joinSearchColumnCount = 0;
	private StringBuilder joinSearchColumns;
	private StringBuilder joinTable;
	private StringBuilder groupBy;
	private StringBuilder orderBy;
	private StringBuilder paging;
	/**
	 * Null until addCount; only executeCount reads it.
	 */
	private StringBuilder count;
	private StringBuilder sql;

	/**
	 * construct
	 * 
	 * @param baseSQL SQL
	 * @param queryType query type
	 * @param parameters check data
	 */
	private DAQuery(StringBuilder baseSQL, int queryType, Parameters parameters) {
		super(baseSQL, parameters);
		this.queryType = queryType;
		this.insertColumnNames = new StringBuilder();
		this.insertColumnValues = new StringBuilder();
		this.updateColumns = new StringBuilder();
		this.searchColumns = new StringBuilder();
		this.sql = new StringBuilder();
		this.conditions = new StringBuilder();
		this.joinSearchColumns = new StringBuilder();
		this.joinTable = new StringBuilder();
		this.groupBy = new StringBuilder();
		this.orderBy = new StringBuilder();
		this.paging = new StringBuilder();
	}

	/**
	 * escape backticks inside a backtick quoted identifier
	 */
	private static String escapeIdentifier(String name) {
		// For example a name a`b becomes a``b, which inside backticks still reads as one
		// identifier.
		return name == null ? null : name.replace("`", "``");
	}

	/**
	* insert operation
	* 
	* @param params data
	* @return insert operation
	*/
	public static DAQuery insert(Parameters params) {
		int queryType = QueryType.INSERT.getType();
		// For database shop and table user the base reads INSERT INTO `shop`.`user`; the other
		// factories differ only in the leading keyword.
		StringBuilder baseSQL = new StringBuilder(
				"INSERT INTO `" + escapeIdentifier(params.getDatabase()) + "`.`" + escapeIdentifier(params.getTable()) + "`");
		return new DAQuery(baseSQL, queryType, params);
	}

	/**
	 * delete operation
	 * 
	 * @param params data
	 * @return delete operation
	 */
	public static DAQuery delete(Parameters params) {
		int queryType = QueryType.DELETE.getType();
		StringBuilder baseSQL = new StringBuilder(
				"DELETE FROM `" + escapeIdentifier(params.getDatabase()) + "`.`" + escapeIdentifier(params.getTable()) + "`");
		return new DAQuery(baseSQL, queryType, params);
	}

	/**
	 * update operation
	 * 
	 * @param params data
	 * @return update operation
	 */
	public static DAQuery update(Parameters params) {
		int queryType = QueryType.UPDATE.getType();
		StringBuilder baseSQL = new StringBuilder(
				"UPDATE `" + escapeIdentifier(params.getDatabase()) + "`.`" + escapeIdentifier(params.getTable()) + "`");
		return new DAQuery(baseSQL, queryType, params);
	}

	/**
	 * search operation
	 * 
	 * @param params
	 * @return search operation
	 */
	public static DAQuery search(Parameters params) {
		int queryType = QueryType.SELECT.getType();
		// The * is a placeholder that executeSearch and executeCount may replace, on a copy, with
		// chosen columns or the count expression.
		StringBuilder baseSQL = new StringBuilder(
				"SELECT * FROM `" + escapeIdentifier(params.getDatabase()) + "`.`" + escapeIdentifier(params.getTable()) + "`");
		return new DAQuery(baseSQL, queryType, params);
	}

	/**
	 * add splice columns
	 * 
	 * @param spliceColumns
	 * @return current object
	 */
	public DAQuery addColumn(SpliceColumns spliceColumns) {
		// Only the builders for the current query type grow; a delete ignores columns entirely.
		if (this.queryType == QueryType.INSERT.getType()) {
			this.insertColumnCount++;
			spliceColumns.insert(this.insertColumnCount, this.insertColumnNames, this.insertColumnValues);
		} else if (this.queryType == QueryType.DELETE.getType()) {
		} else if (this.queryType == QueryType.UPDATE.getType()) {
			this.updateColumnCount++;
			spliceColumns.update(this.updateColumnCount, this.updateColumns);
		} else if (this.queryType == QueryType.SELECT.getType()) {
			spliceColumns.search(this.searchColumnCount, this.searchColumns);
			this.searchColumnCount++;
		}
		return this;
	}

	/**
	 * splice join table search columns
	 * 
	 * @param spliceColumns
	 * @return current object
	 */
	public DAQuery addJoinSearchColumn(SpliceColumns spliceColumns) {
		spliceColumns.joinSearch(this.joinSearchColumnCount, this.joinSearchColumns);
		this.joinSearchColumnCount++;
		return this;
	}

	/**
	 * add count
	 * 
	 * @return current object
	 */
	public DAQuery addCount() {
		// Each call replaces any earlier count; the expression counts the `id` column, so the
		// table must have one.
		this.count = new StringBuilder("COUNT(`id`) AS `COUNT`");
		return this;
	}

	/**
	 * splice and sql
	 * 
	 * @param spliceWhere
	 * @return current object
	 */
	public DAQuery addCondition(SpliceWhere spliceWhere) {
		// AND and OR conditions share one counter and one builder, so the order of calls is the
		// order in the clause; true here and false in addOrCondition tell the helper which joiner
		// to use.
		spliceWhere.addWhere(whereClauseCount, this.conditions, true);
		whereClauseCount++;
		return this;
	}

	/**
	 * splice or sql
	 * 
	 * @param spliceWhere
	 * @return current object
	 */
	public DAQuery addOrCondition(SpliceWhere spliceWhere) {
		spliceWhere.addWhere(whereClauseCount, this.conditions, false);
		whereClauseCount++;
		return this;
	}

	/**
	 * splice group by
	 * 
	 * @param spliceGroupBy
	 * @return current object
	 */
	public DAQuery addGroupBy(SpliceGroupBy spliceGroupBy) {
		// Group, order and paging helpers get no counter; they append into their own builders,
		// which the execute methods place after the conditions.
		spliceGroupBy.addGroup(this.groupBy);
		return this;
	}

	/**
	 * splice order by
	 * 
	 * @param spliceOrderBy
	 * @return current object
	 */
	public DAQuery addOrderBy(SpliceOrderBy spliceOrderBy) {
		spliceOrderBy.addOrder(this.orderBy);
		return this;
	}

	/**
	 * splice paging
	 * 
	 * @param splicePage
	 * @return current object
	 */
	public DAQuery addPaging(SplicePage splicePage) {
		splicePage.addPage(this.paging);
		return this;
	}

	/**
	 * splice join table syntex
	 * @param spliceJoinTable
	 * @return current object
	 */
	public DAQuery joinTable(SpliceJoinTable spliceJoinTable) {
		spliceJoinTable.addJoin(this.joinTable);
		return this;
	}

	/**
	 * execute insert, delete, update SQL
	 */
	public String executeUpdate() {
		String result = null;
		// A second run on this object builds its statement anew.
		sql.setLength(0);
		if (this.queryType == QueryType.INSERT.getType()) {
			// The result has the shape INSERT INTO `db`.`t`(names) VALUE(values), the parentheses
			// holding whatever the helper appended to the two builders, in the same column order.
			sql.append(baseSQL).append("(").append(insertColumnNames)
			.append(") VALUE(").append(this.insertColumnValues).append(")");
			LOG.info("Update data insert SQL: " + sql);
			result = (String) doProcesser(sql.toString(), DAType.DATA, RequestType.UPDATE);
		} else if (this.queryType == QueryType.DELETE.getType()) {
			sql.append(baseSQL).append(this.conditions);
			LOG.info("Update data delete SQL: " + sql);
			result = (String) doProcesser(sql.toString(), DAType.DATA, RequestType.UPDATE);
		} else if (this.queryType == QueryType.UPDATE.getType()) {
			// SET is added here, so the update helper's fragments start right after it and the
			// condition text follows them directly.
			sql.append(baseSQL).append(" SET ").append(this.updateColumns).append(this.conditions);
			LOG.info("Update data update SQL: " + sql);
			result = (String) doProcesser(sql.toString(), DAType.DATA, RequestType.UPDATE);
		} else {
			LOG.warn("must insert or update or delete options");
		}
		return result;
	}

	/**
	 * execute search SQL
	 */
	public CachedRowSet executeSearch() {
		CachedRowSet result = null;
		sql.setLength(0);
		// A copy: the * is replaced in it, so the base stays whole for a later run.
		StringBuilder baseSQL = new StringBuilder(this.baseSQL);
		if (this.queryType == QueryType.SELECT.getType()) {
			// A non-empty join builder picks the join path, where only join-search columns can
			// replace the *; otherwise only plain search columns can, and the other set is
			// ignored.
			if (!joinTable.toString().isEmpty()) {
				if (!joinSearchColumns.toString().isEmpty()) {
					// The base begins with SELECT *, and the quoted names come after it, so the
					// first * found is always the placeholder at index 7.
					int replaceIndex = baseSQL.indexOf("*");
					baseSQL.replace(replaceIndex, replaceIndex + 1, joinSearchColumns.toString());
				}
				// Fragments go in SQL clause order: join, conditions, group by, order by, paging.
				sql.append(baseSQL)
						.append(joinTable)
						.append(conditions)
						.append(groupBy)
						.append(orderBy)
						.append(paging);
			} else {
				if (!searchColumns.toString().isEmpty()) {
					int replaceIndex = baseSQL.indexOf("*");
					baseSQL.replace(replaceIndex, replaceIndex + 1, searchColumns.toString());
				}
				sql.append(baseSQL)
						.append(conditions)
						.append(groupBy)
						.append(orderBy)
						.append(paging);
			}
			LOG.info("Search data SQL: " + sql);
			result = (CachedRowSet) doProcesser(sql.toString(), DAType.DATA, RequestType.SEARCH);
		} else {
			LOG.warn("must search options");
		}
		return result;
	}

	/**
	 * execute count SQL
	 */
	public String executeCount() {
		String result = null;
		sql.setLength(0);
		StringBuilder baseSQL = new StringBuilder(this.baseSQL);
		if (this.queryType == QueryType.SELECT.getType()) {
			// Without addCount the statement stays SELECT * yet is still sent as a COUNT request.
			if (count != null && !count.toString().isEmpty()) {
				int replaceIndex = baseSQL.indexOf("*");
				baseSQL.replace(replaceIndex, replaceIndex + 1, count.toString());
			}
			sql.append(baseSQL)
					.append(conditions)
					.append(groupBy)
					.append(orderBy)
					.append(paging);
			LOG.info("Search data count SQL: " + sql);
			// The processor's result for a COUNT request is cast to String here.
			result = (String) doProcesser(sql.toString(), DAType.DATA, RequestType.COUNT);
		} else {
			LOG.warn("must search options");
		}
		return result;
	}
}
