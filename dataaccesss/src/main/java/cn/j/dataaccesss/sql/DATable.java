/*
 * Builds and runs table-level statements: create, drop, rename, and a lookup of table names in
 * INFORMATION_SCHEMA.TABLES. A static factory fixes the kind and the statement head. Chained calls
 * add column definitions, a primary key or a rename target, and then executeUpdate or
 * executeSearch assembles the text and hands it to the inherited doProcesser. Create, drop and
 * rename run through executeUpdate and yield a String; show runs through executeSearch and yields
 * a CachedRowSet. An execute call that does not fit the kind only logs and returns null.
 */
package cn.j.dataaccesss.sql;

import cn.j.dataaccesss.base.abs.AbstractBaseDA;
import cn.j.dataaccesss.bean.Parameters;
import cn.j.dataaccesss.sql.constraint.splice.SpliceTableColumns;
import cn.j.dataaccesss.sql.constraint.splice.SpliceTableRename;
import cn.j.dataaccesss.sql.constraint.types.DAType;
import cn.j.dataaccesss.sql.constraint.types.RequestType;
import cn.j.dataaccesss.sql.constraint.types.TableType;

import javax.sql.rowset.CachedRowSet;

import org.apache.log4j.Logger;

public class DATable extends AbstractBaseDA {

    private static final Logger LOG = Logger.getLogger(DATable.class);

    /**
     * Column definitions in call order, written by SpliceTableColumns and used only when the kind
     * is CREATE.
     */
    private StringBuilder tableColumns;
    /**
     * Count of columns added so far. The splice object sees the value before the increment, which
     * is 0 on the first call.
     */
    private int tableColumnCount = 0;
    /**
     * Rename target text, written by SpliceTableRename and appended straight after the head's
     * trailing TO. It is used only when the kind is RENAME.
     */
    private StringBuilder rename;
    private StringBuilder sql;
    /**
     * Column name for the PRIMARY KEY clause; null or empty means no such clause is written.
     */
    private String primaryKey;
    private int tableType;

    private DATable(StringBuilder baseSQL, int tableType, Parameters parameters) {
        super(baseSQL, parameters);
        this.tableType = tableType;
        this.tableColumns = new StringBuilder();
        this.rename = new StringBuilder();

        this.sql = new StringBuilder();
    }

    public static DATable create(Parameters params) {
        int tableType = TableType.CREATE.getType();
        StringBuilder baseSQL = new StringBuilder("CREATE TABLE `");
        baseSQL.append(escapeIdentifier(params.getDatabase())).append("`.`").append(escapeIdentifier(params.getTable())).append("`");
        return new DATable(baseSQL, tableType, params);
    }

    public static DATable drop(Parameters params) {
        int tableType = TableType.DROP.getType();
        StringBuilder baseSQL = new StringBuilder("DROP TABLE");
        baseSQL.append(" `").append(escapeIdentifier(params.getDatabase())).append("`.`").append(escapeIdentifier(params.getTable())).append("`");
        return new DATable(baseSQL, tableType, params);
    }

    public static DATable rename(Parameters params) {
        int tableType = TableType.RENAME.getType();
        StringBuilder baseSQL = new StringBuilder("RENAME TABLE ");
        // The head ends in TO with no trailing space, so the text in the rename buffer has to
        // bring its own leading space, or it runs into TO.
        baseSQL.append("`").append(escapeIdentifier(params.getDatabase())).append("`.`").append(escapeIdentifier(params.getTable())).append("` TO");
        return new DATable(baseSQL, tableType, params);
    }

    /**
     * Show selects from INFORMATION_SCHEMA.TABLES, so the schema and table names are string
     * literals here, not identifiers, and go through escapeLiteral instead of escapeIdentifier.
     */
    public static DATable show(Parameters params) {
        int tableType = TableType.SELECT.getType();
        StringBuilder baseSQL = new StringBuilder(
                "SELECT TABLE_NAME FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA='");
        baseSQL.append(escapeLiteral(params.getDatabase())).append("'");
        String table = params.getTable();
        // A null or empty table lists every table of the schema. Otherwise the query narrows to
        // that one name, as in WHERE TABLE_SCHEMA='shop' AND TABLE_NAME='orders'.
        if (table != null && !table.isEmpty()) {
            baseSQL.append(" AND TABLE_NAME='").append(escapeLiteral(table)).append("'");
        }
        return new DATable(baseSQL, tableType, params);
    }

    public DATable addCreateTableColumn(SpliceTableColumns spliceTableColumns) {
        spliceTableColumns.addColumn(tableColumns, tableColumnCount);
        this.tableColumnCount++;
        return this;
    }

    public DATable primaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
        return this;
    }

    public DATable renameTable(SpliceTableRename spliceTableRename) {
        // No counter is kept here, so each call's text is appended as is to the single rename
        // buffer.
        spliceTableRename.rename(rename);

        return this;
    }

    public String executeUpdate() {
        String result = null;
        // A second run on this object builds its statement anew.
        sql.setLength(0);
        if (tableType == TableType.CREATE.getType()) {
            // With key a this gives CREATE TABLE `db`.`t`(<column text>, PRIMARY KEY (`a`)); the
            // key clause is separated from the columns by its own comma.
            sql.append(baseSQL).append("(").append(tableColumns);
            if (primaryKey != null && !primaryKey.isEmpty()) {
                sql.append(", PRIMARY KEY (`").append(escapeIdentifier(primaryKey)).append("`)");
            }
            sql.append(")");
            LOG.debug("Update table SQL: " + sql);
            result = (String) doProcesser(sql.toString(), DAType.TABLE, RequestType.UPDATE);
        } else if (tableType == TableType.DROP.getType()) {
            // DROP needs nothing beyond the head.
            sql.append(baseSQL);
            LOG.debug("Update table SQL: " + sql);
            result = (String) doProcesser(sql.toString(), DAType.TABLE, RequestType.UPDATE);

        } else if (tableType == TableType.RENAME.getType()) {
            sql.append(baseSQL).append(rename);
            LOG.debug("Update table SQL: " + sql);
            result = (String) doProcesser(sql.toString(), DAType.TABLE, RequestType.UPDATE);
        } else {
            LOG.error("must Create or Alter or Drop options");
        }

        return result;
    }

    public CachedRowSet executeSearch() {
        CachedRowSet result = null;
        sql.setLength(0);
        if (tableType == TableType.SELECT.getType()) {
            sql.append(baseSQL);
            LOG.debug("Search table SQL: " + sql);
            result = (CachedRowSet) doProcesser(sql.toString(), DAType.TABLE, RequestType.SEARCH);
        } else {
            LOG.debug("must search options");
        }

        return result;
    }

    private static String escapeIdentifier(String name) {
        return name == null ? null : name.replace("`", "``");
    }

    /**
     * Null passes through. Backslashes are doubled, then single quotes, so O'Neil becomes O''Neil
     * and a\b becomes a\\b, keeping both inside a quoted literal.
     */
    private static String escapeLiteral(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }
}
