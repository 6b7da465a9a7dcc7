/*
 * Builds and runs statements that change or describe a table's structure. A static factory picks
 * the statement kind and writes the head with a backtick-quoted `database`.`table`. Chained calls
 * then hand a column-shaping object the shared column buffer, and an execute method assembles the
 * final text and passes it to the inherited doProcesser. The three ALTER kinds (add, drop, change)
 * go through executeUpdate and return a String; the DESC kind goes through executeSearch and
 * returns a CachedRowSet. Calling the execute method that does not fit the kind only logs and
 * returns null.
 */
package cn.j.dataaccesss.sql;

import cn.j.dataaccesss.base.abs.AbstractBaseDA;
import cn.j.dataaccesss.bean.Parameters;
import cn.j.dataaccesss.sql.constraint.splice.SpliceStructureColumn;
import cn.j.dataaccesss.sql.constraint.types.DAType;
import cn.j.dataaccesss.sql.constraint.types.RequestType;
import cn.j.dataaccesss.sql.constraint.types.StructureType;

import javax.sql.rowset.CachedRowSet;

import org.apache.log4j.Logger;

public class DAStructure extends AbstractBaseDA {

	private static final Logger LOG = Logger.getLogger(DAStructure.class);

	/**
	 * Column clauses in call order. Only the SpliceStructureColumn passed to addColumn,
	 * changeColumn or dropColumn writes them, and executeUpdate appends them after the head.
	 */
	private StringBuilder structureColumns;
	/**
	 * Number of column clauses added so far. Each splice call receives the value before it is
	 * raised, so the first call gets 0 and the second gets 1.
	 */
	private int structureColumnCount = 0;

	/**
	 * Kind code from StructureType, set by the factory. It decides which execute method builds and
	 * runs anything.
	 */
	private int structureType;

	/**
	 * Reusable buffer for the assembled statement, emptied at the start of each execute call.
	 */
	private StringBuilder sql;

	private DAStructure(StringBuilder baseSQL, int structureType, Parameters parameters) {
		super(baseSQL, parameters);
		this.structureType = structureType;
		this.structureColumns = new StringBuilder();

		this.sql = new StringBuilder();
	}

	public static DAStructure add(Parameters params) {
		int structureType = StructureType.ADD.getType();
		StringBuilder baseSQL = new StringBuilder("ALTER TABLE");
		// Backticks inside names are doubled so that a name such as a`b stays one identifier,
		// written as `a``b`.
		baseSQL.append(" `").append(escapeIdentifier(params.getDatabase())).append("`.`").append(escapeIdentifier(params.getTable())).append("`");
		return new DAStructure(baseSQL, structureType, params);
	}

	public static DAStructure drop(Parameters params) {
		int structureType = StructureType.DROP.getType();
		StringBuilder baseSQL = new StringBuilder("ALTER TABLE");
		baseSQL.append(" `").append(escapeIdentifier(params.getDatabase())).append("`.`").append(escapeIdentifier(params.getTable())).append("`");
		return new DAStructure(baseSQL, structureType, params);
	}

	public static DAStructure change(Parameters params) {
		int structureType = StructureType.CHANGE.getType();
		StringBuilder baseSQL = new StringBuilder("ALTER TABLE");
		baseSQL.append(" `").append(escapeIdentifier(params.getDatabase())).append("`.`").append(escapeIdentifier(params.getTable())).append("`");
		return new DAStructure(baseSQL, structureType, params);
	}

	public static DAStructure desc(Parameters params) {
		int structureType = StructureType.DESC.getType();
		StringBuilder baseSQL = new StringBuilder("DESC");
		baseSQL.append(" `").append(escapeIdentifier(params.getDatabase())).append("`.`").append(escapeIdentifier(params.getTable())).append("`");
		return new DAStructure(baseSQL, structureType, params);
	}

	/**
	 * addColumn, changeColumn and dropColumn all feed the same buffer and counter. The three ALTER
	 * factories write the same ALTER TABLE head, so the factory used only matters for the kind
	 * check in executeUpdate.
	 */
	public DAStructure addColumn(SpliceStructureColumn spliceStructureColumn) {
		spliceStructureColumn.addColumns(structureColumns, structureColumnCount);
		this.structureColumnCount ++;
		return this;
	}

	public DAStructure changeColumn(SpliceStructureColumn spliceStructureColumn) {
		spliceStructureColumn.changeColumns(structureColumns, structureColumnCount);
		this.structureColumnCount ++;
		return this;
	}

	public DAStructure dropColumn(SpliceStructureColumn spliceStructureColumn) {
		spliceStructureColumn.dropColumns(structureColumns, structureColumnCount);
		this.structureColumnCount ++;
		return this;
	}

	public String executeUpdate() {
		String result = null;
		// A second run on this object builds its statement anew.
		sql.setLength(0);
		if (structureType == StructureType.ADD.getType() ||
				structureType == StructureType.DROP.getType() || 
				structureType == StructureType.CHANGE.getType()) {
			// Head and column clauses are joined by one space: ALTER TABLE `db`.`t` followed by
			// the spliced clauses.
			sql.append(baseSQL).append(" ").append(structureColumns);
			LOG.debug("Update structure SQL: " + sql);
			result = (String) doProcesser(sql.toString(), DAType.STRUCTURE, RequestType.UPDATE);
		} else {
			LOG.debug("must Create or Alter or Drop options");
		}
		return result;
	}

	public CachedRowSet executeSearch() {
		CachedRowSet result = null;
		sql.setLength(0);
		if (structureType == StructureType.DESC.getType()) {
			// DESC takes no column clauses, so any text added through the splice methods is left
			// out here.
			sql.append(baseSQL);
			LOG.debug("Search structure SQL: " + sql);
			result = (CachedRowSet) doProcesser(sql.toString(), DAType.STRUCTURE, RequestType.SEARCH);
		} else {
			LOG.error("must search options");
		}

		return result;
	}

	/**
	 * Null passes through as null; otherwise every backtick is doubled so the name can sit between
	 * backticks.
	 */
	private static String escapeIdentifier(String name) {
		return name == null ? null : name.replace("`", "``");
	}


}
