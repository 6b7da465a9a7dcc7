/*
 * Builds the column definitions of a CREATE TABLE statement in the same way as the ALTER TABLE
 * column builder, but each fragment starts directly with the backquoted name and has no ADD COLUMN
 * prefix. The private constructor means objects come only from the static addColumn factory. The
 * factory leaves a "#-#" marker after the type, the chained setters record numeric attributes, and
 * the instance addColumn replaces the marker and joins the fragment onto the shared builder.
 */
package cn.j.dataaccesss.sql.constraint.splice;

import cn.j.dataaccesss.sql.constraint.types.ColumnTypes;

/**
 * 新建表字段对象
 */
public class SpliceTableColumns {
	/**
	 * Definition text; its "#-#" placeholder stays until the instance addColumn fills it with
	 * numeric attributes.
	 */
	private StringBuilder column;
	private String autoIncrement;
	private String unsigned;
	private String zerofill;
	private String columnType;

	/**
	 * 创建对象
	 * 
	 * @param column
	 * @param columnType
	 */
	private SpliceTableColumns(StringBuilder column, String columnType) {
		this.column = column;
		this.columnType = columnType;
	}

	/**
	 * 添加字段对象
	 * 
	 * @param name
	 *            字段名
	 * @param type
	 *            字段类型
	 * @param length
	 *            字段长度
	 * @param isNull
	 *            是否允许空值（true：允许；false：不允许）
	 * @return
	 */
	public static SpliceTableColumns addColumn(String name, ColumnTypes type, int length, boolean isNull) {
		String columnType = type.getType();

		StringBuilder column = new StringBuilder("`");
		column.append(name).append("` ").append(columnType);

		// Date, time and text types skip any length; other types take 1 to 255, e.g. "bigint(20)",
		// and char or varchar default to "(255)" when the length is out of range.
		if (!(columnType.equals("text") || columnType.equals("longtext") || columnType.equals("date") || columnType.equals("datetime")
				|| columnType.equals("timestamp") || columnType.equals("time") || columnType.equals("year"))) {
			if (length > 0 && length <= 255) {
				column.append("(").append(length).append(")");
			} else {
				// char and varchar need a length: 255, as when a column is added or changed
				if (columnType.equals("varchar") || columnType.equals("char")) {
					column.append("(255)");
				}
			}
		}

		// Placeholder for UNSIGNED and ZEROFILL, which must come before the NULL or NOT NULL rule.
		column.append("#-#");

		if (isNull) {
			column.append(" NULL");
		} else {
			column.append(" NOT NULL");
		}

		return new SpliceTableColumns(column, columnType);
	}

	/**
	 * 设置字段自增
	 * 
	 * @return
	 */
	public SpliceTableColumns autoIncrement() {
		// The flag is set only for the six numeric types; for others it stays null and is skipped
		// when joining.
		if (columnType.equals("tinyint") || columnType.equals("smallint") || columnType.equals("int") || columnType.equals("bigint")
				|| columnType.equals("double") || columnType.equals("float")) {
			autoIncrement = " AUTO_INCREMENT";
		}
		return this;
	}

	/**
	 * 设置字段无符号
	 * 
	 * @return
	 */
	public SpliceTableColumns unsigned() {
		if (columnType.equals("tinyint") || columnType.equals("smallint") || columnType.equals("int") || columnType.equals("bigint")
				|| columnType.equals("double") || columnType.equals("float")) {
			unsigned = " UNSIGNED";
		}
		return this;
	}

	/**
	 * 设置字段零填充
	 * 
	 * @return
	 */
	public SpliceTableColumns zeroFill() {
		if (columnType.equals("tinyint") || columnType.equals("smallint") || columnType.equals("int") || columnType.equals("bigint")
				|| columnType.equals("double") || columnType.equals("float")) {
			zerofill = " ZEROFILL";
		}
		return this;
	}

	/**
	 * 添加字段
	 * 
	 * @param tableColumns
	 *            字段SQL片段连接对象
	 * @param tableColumnCount
	 *            SQL片段数量
	 */
	public void addColumn(StringBuilder tableColumns, int tableColumnCount) {
		// For example, an unsigned auto-increment int of length 10 that is NOT NULL becomes "`id`
		// int(10) UNSIGNED NOT NULL AUTO_INCREMENT".
		String numAttr = "";
		if (unsigned != null && !unsigned.isEmpty()) {
			numAttr += unsigned;
		}
		if (zerofill != null && !zerofill.isEmpty()) {
			numAttr += zerofill;
		}
		int replaceIndex = column.indexOf("#-#");
		column.replace(replaceIndex, replaceIndex + 3, numAttr);
		if (autoIncrement != null && !autoIncrement.isEmpty()) {
			column.append(autoIncrement);
		}
		// A count below 1 marks the first definition, which gets no leading ", ".
		if (tableColumnCount < 1) {
			tableColumns.append(column);
		} else {
			tableColumns.append(", ").append(column);
		}
	}
}
