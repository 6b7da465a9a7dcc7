/*
 * Turns one column reference into SQL text for insert, update or select lists. A static factory
 * stores the key and the value or label in a SpliceColumnsBean. The caller later passes its
 * running count and target buffers to the matching method, which adds a separator when needed and
 * then the quoted text. Identifiers are wrapped in backticks with backticks doubled, and values
 * and labels are wrapped in single quotes with quotes and backslashes doubled. Nothing but the
 * bean is stored, so one object can be appended more than once.
 */
package cn.j.dataaccesss.sql.constraint.splice;

import cn.j.dataaccesss.sql.constraint.bean.SpliceColumnsBean;
import cn.j.dataaccesss.sql.constraint.bean.SpliceJoinParamsBean;

public class SpliceColumns {

    private SpliceColumnsBean spliceColumnsBean;

    private SpliceColumns(SpliceColumnsBean spliceColumnsBean) {
        this.spliceColumnsBean = spliceColumnsBean;
    }

    public static SpliceColumns insertColumns(String key, String value) {
        SpliceColumnsBean spliceColumnsBean = new SpliceColumnsBean();
        spliceColumnsBean.setInsertKey(key);
        spliceColumnsBean.setInsertValue(value);
        return new SpliceColumns(spliceColumnsBean);
    }

    public static SpliceColumns updateColumns(String key, String value) {
        SpliceColumnsBean spliceColumnsBean = new SpliceColumnsBean();
        spliceColumnsBean.setUpdateKey(key);
        spliceColumnsBean.setUpdateValue(value);
        return new SpliceColumns(spliceColumnsBean);
    }

    public static SpliceColumns searchColumns(String key, String label) {
        SpliceColumnsBean spliceColumnsBean = new SpliceColumnsBean();
        spliceColumnsBean.setSearchKey(key);
        spliceColumnsBean.setSearchLabel(label);
        return new SpliceColumns(spliceColumnsBean);
    }

    public static SpliceColumns joinSearchColumns(SpliceJoinParamsBean joinParams, String label) {
        SpliceColumnsBean spliceColumnsBean = new SpliceColumnsBean();
        // The key is stored already quoted as `db`.`table`.`column`, which is why joinSearch
        // appends it without adding quotes.
        spliceColumnsBean.setSearchKey(new StringBuilder("`").append(escapeIdentifier(joinParams.getDatabase())).append("`.`")
                .append(escapeIdentifier(joinParams.getTable())).append("`.`").append(escapeIdentifier(joinParams.getColumn())).append("`").toString());
        spliceColumnsBean.setSearchLabel(label);
        return new SpliceColumns(spliceColumnsBean);
    }

    public void insert(int insertColumnCount, StringBuilder insertColumnNames, StringBuilder insertColumnValues) {

        // The separator is written only when the count is above 1, so the count passed in must
        // already include this column. With counts 1 then 2, the result is `a`, `b`.
        if (insertColumnCount > 1) {
            insertColumnNames.append(", ");
            insertColumnValues.append(", ");
        }
        insertColumnNames.append("`").append(escapeIdentifier(this.spliceColumnsBean.getInsertKey())).append("`");
        String insertValue = this.spliceColumnsBean.getInsertValue();
        // Null and empty text both become the SQL keyword null. Name n with value O'Neil gives `n`
        // in the names buffer and 'O''Neil' in the values buffer.
        if (insertValue != null && !insertValue.isEmpty()) {
            insertColumnValues.append("'").append(escapeLiteral(insertValue)).append("'");
        } else {
            insertColumnValues.append("null");
        }
    }

    public void update(int updateColumnCount, StringBuilder updateColumns) {

        if (updateColumnCount > 1) {
            updateColumns.append(", ");
        }
        // Builds `key`='value', as in `age`='30', or `age`=null when the value is null or empty.
        updateColumns.append("`").append(escapeIdentifier(this.spliceColumnsBean.getUpdateKey())).append("`=");
        String updateValue = this.spliceColumnsBean.getUpdateValue();
        if (updateValue != null && !updateValue.isEmpty()) {
            updateColumns.append("'").append(escapeLiteral(updateValue)).append("'");
        } else {
            updateColumns.append("null");
        }
    }

    public void search(int searchColumnCount, StringBuilder searchColumns) {

        // The label is turned into its clause here, null to "" and text to " AS 'text'", and the
        // stored label stays as given, so the object can be used again.
        String searchLabel = this.spliceColumnsBean.getSearchLabel();
        if (searchLabel == null) {
            searchLabel = "";
        } else if (!searchLabel.isEmpty()) {
            searchLabel = new StringBuilder(" AS '").append(escapeLiteral(searchLabel)).append("'")
                    .toString();
        }
        // Here the count is taken before this column is added: 0 means this is the first column
        // and gets no comma, and any higher count prefixes ", ". Key id with label ID at count 1
        // gives , `id` AS 'ID'.
        if (searchColumnCount < 1) {
            searchColumns.append("`").append(new StringBuilder(escapeIdentifier(String.valueOf(this.spliceColumnsBean.getSearchKey()))).append("`")
                    .append(searchLabel).toString());
        } else {
            searchColumns.append(new StringBuilder(", `").append(escapeIdentifier(this.spliceColumnsBean.getSearchKey())).append("`")
                    .append(searchLabel).toString());
        }
    }

    public void joinSearch(int joinSearchColumnCount, StringBuilder joinSearchColumns) {
        String searchLabel = this.spliceColumnsBean.getSearchLabel();
        if (searchLabel == null) {
            searchLabel = "";
        } else if (!searchLabel.isEmpty()) {
            searchLabel = new StringBuilder(" AS '").append(escapeLiteral(searchLabel)).append("'")
                    .toString();
        }
        // Same count rule as search, but the key goes in without quoting because joinSearchColumns
        // already quoted it. The result looks like `db`.`t`.`c` AS 'x'.
        if (joinSearchColumnCount < 1) {
            joinSearchColumns.append(new StringBuilder(String.valueOf(this.spliceColumnsBean.getSearchKey())).append(searchLabel).toString());
        } else {
            joinSearchColumns.append(new StringBuilder(", ").append(this.spliceColumnsBean.getSearchKey()).append(searchLabel).toString());
        }
    }

    private static String escapeIdentifier(String name) {
        return name == null ? null : name.replace("`", "``");
    }

    private static String escapeLiteral(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }
}
