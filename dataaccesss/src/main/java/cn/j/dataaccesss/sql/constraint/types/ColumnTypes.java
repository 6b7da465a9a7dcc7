/*
 * Lists the column types that the table builders accept, such as in SpliceTableColumns.addColumn.
 * Each carries the lower-case MySQL keyword that getType returns.
 */
package cn.j.dataaccesss.sql.constraint.types;

/**
 * <p>字段类型，getType给出MySQL的小写类型名
 */
public enum ColumnTypes {
	TINYINT("tinyint"),
	SMALLINT("smallint"),
	INT("int"),
	BIGINT("bigint"),
	DOUBLE("double"),
	FLOAT("float"),
	CHAR("char"),
	TEXT("text"),
	LONGTEXT("longtext"),
	DATE("date"),
	DATETIME("datetime"),
	TIMESTAMP("timestamp"),
	TIME("time"),
	YEAR("year"),
	VARCHAR("varchar");

	private String type;

	private ColumnTypes(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}
}
