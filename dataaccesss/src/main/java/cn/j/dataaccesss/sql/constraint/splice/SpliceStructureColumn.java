/*
 * Builds the per-column pieces of an ALTER TABLE statement: adding, modifying or renaming, and
 * dropping a column. A static factory writes the backquoted name, the type, an optional length and
 * NULL or NOT NULL into a StringBuilder, leaving a "#-#" marker right after the type. The chained
 * autoIncrement, unsigned and zeroFill calls only record strings in fields. Then addColumns or
 * changeColumns swaps the marker for UNSIGNED/ZEROFILL, appends AUTO_INCREMENT and joins the
 * fragment onto a shared builder, so the setters must be called before those methods.
 */
package cn.j.dataaccesss.sql.constraint.splice;

import cn.j.dataaccesss.sql.constraint.types.ColumnTypes;

/**
 * 表结构字段对象
 */
public class SpliceStructureColumn {
	/**
	 * Fragment under construction; its "#-#" marker reserves the slot for numeric attributes until
	 * addColumns or changeColumns replaces it in place.
	 */
	private StringBuilder column;
	private String autoIncrement;
	private String unsigned;
	private String zerofill;
	/**
	 * Type name from ColumnTypes; the three setters test it to decide whether numeric attributes
	 * apply, and dropColumn leaves it null.
	 */
	private String columnType;

	/**
	 * 创建对象
	 * 
	 * @param column
	 * @param columnType
	 */
	public SpliceStructureColumn(StringBuilder column, String columnType) {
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
	public static SpliceStructureColumn addColumn(String name, ColumnTypes type, int length, boolean isNull) {
		String columnType = type.getType();

		StringBuilder column = new StringBuilder("ADD COLUMN `");
		column.append(name).append("` ").append(columnType);

		// Types in this list never get a length suffix. Otherwise a length from 1 to 255 is
		// written, e.g. int with 11 gives "int(11)"; out of range, varchar or char falls back to
		// "(255)", e.g. varchar with 0 gives "varchar(255)", while int with 300 gets no suffix.
		if (!(columnType.equals("text") || columnType.equals("longtext") || columnType.equals("date") || columnType.equals("datetime")
				|| columnType.equals("timestamp") || columnType.equals("time") || columnType.equals("year"))) {
			if (length > 0 && length <= 255) {
				column.append("(").append(length).append(")");
			} else {
				if (columnType.equals("varchar") || columnType.equals("char")) {
					column.append("(255)");
				}
			}
		}

		// UNSIGNED and ZEROFILL must sit between the type and NULL/NOT NULL, so a marker is left
		// here rather than appending them at the end later.
		column.append("#-#");

		if (isNull) {
			column.append(" NULL");
		} else {
			column.append(" NOT NULL");
		}

		return new SpliceStructureColumn(column, columnType);
	}

	/**
	 * 修改字段对象
	 * 
	 * @param name
	 *            字段名
	 * @param newName
	 *            字段新名，如果需要更新字段名，需要此参数
	 * @param type
	 *            字段类型
	 * @param length
	 *            字段长度
	 * @param isNull
	 *            是否允许空值（true：允许；false：不允许）
	 * @return
	 */
	public static SpliceStructureColumn changeColumn(String name, String newName, ColumnTypes type, int length, boolean isNull) {
		String columnType = type.getType();
		StringBuilder column = null;

		// A null or empty newName keeps the column name and uses MODIFY; any other value uses
		// CHANGE with the old name followed by the new one.
		if (newName == null || newName.isEmpty()) {
			column = new StringBuilder("MODIFY COLUMN `").append(name).append("` ");
		} else {
			column = new StringBuilder("CHANGE COLUMN `").append(name).append("` `").append(newName).append("` ");
		}
		column.append(columnType);

		if (!(columnType.equals("text") || columnType.equals("longtext") || columnType.equals("date") || columnType.equals("datetime")
				|| columnType.equals("timestamp") || columnType.equals("time") || columnType.equals("year"))) {
			if (length > 0 && length <= 255) {
				column.append("(").append(length).append(")");
			} else {
				if (columnType.equals("varchar") || columnType.equals("char")) {
					column.append("(255)");
				}
			}
		}

		column.append("#-#");

		if (isNull) {
			column.append(" NULL");
		} else {
			column.append(" NOT NULL");
		}

		return new SpliceStructureColumn(column, columnType);
	}

	/**
	 * 删除字段对象
	 * 
	 * @param name
	 *            字段名
	 * @return
	 */
	public static SpliceStructureColumn dropColumn(String name) {
		StringBuilder column = new StringBuilder("DROP COLUMN `").append(name).append("`");

		return new SpliceStructureColumn(column, null);
	}

	/**
	 * 设置字段自增
	 * 
	 * @return
	 */
	public SpliceStructureColumn autoIncrement() {
		// Only the six numeric types accept the flag; for any other type the call leaves the field
		// null and nothing is emitted.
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
	public SpliceStructureColumn unsigned() {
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
	public SpliceStructureColumn zeroFill() {
		if (columnType.equals("tinyint") || columnType.equals("smallint") || columnType.equals("int") || columnType.equals("bigint")
				|| columnType.equals("double") || columnType.equals("float")) {
			zerofill = " ZEROFILL";
		}
		return this;
	}

	/**
	 * 添加字段
	 * 
	 * @param structureColumns
	 *            字段SQL片段连接对象
	 * @param structureColumnCount
	 *            SQL片段数量
	 */
	public void addColumns(StringBuilder structureColumns, int structureColumnCount) {
		// Attributes go in the order UNSIGNED then ZEROFILL, and AUTO_INCREMENT goes after the
		// null rule, e.g. "ADD COLUMN `id` int(11) UNSIGNED ZEROFILL NOT NULL AUTO_INCREMENT".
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
		// The caller's count of fragments already joined decides the separator: below 1 means
		// first, with no leading ", ".
		if (structureColumnCount < 1) {
			structureColumns.append(column);
		} else {
			structureColumns.append(", ").append(column);
		}
	}

	/**
	 * 修改字段
	 * 
	 * @param structureColumns
	 *            字段SQL片段连接对象
	 * @param structureColumnCount
	 *            SQL片段数量
	 */
	public void changeColumns(StringBuilder structureColumns, int structureColumnCount) {
		String numAttr = "";
		int replaceIndex = column.indexOf("#-#");
		// The marker is only spliced when found; it can never be at index 0 because the MODIFY or
		// CHANGE prefix precedes it, so -1 (no marker) skips attribute handling and the fragment
		// is joined as it is.
		if (replaceIndex > 0) {
			if (unsigned != null && !unsigned.isEmpty()) {
				numAttr += unsigned;
			}
			if (zerofill != null && !zerofill.isEmpty()) {
				numAttr += zerofill;
			}
			column.replace(replaceIndex, replaceIndex + 3, numAttr);
			if (autoIncrement != null && !autoIncrement.isEmpty()) {
				column.append(autoIncrement);
			}
		}
		if (structureColumnCount < 1) {
			structureColumns.append(column);
		} else {
			structureColumns.append(", ").append(column);
		}
	}

	/**
	 * 删除字段
	 * 
	 * @param structureColumns
	 *            字段SQL片段连接对象
	 * @param structureColumnCount
	 *            SQL片段数量
	 */
	public void dropColumns(StringBuilder structureColumns, int structureColumnCount) {
		// Drop fragments carry no marker or attributes, so they are only joined, using the same
		// first-fragment rule as the other two methods.
		if (structureColumnCount < 1) {
			structureColumns.append(column);
		} else {
			structureColumns.append(", ").append(column);
		}
	}
}
