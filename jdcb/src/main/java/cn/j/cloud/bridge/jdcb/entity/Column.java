/*
 * Plain mutable description of one column, handed to TableClient in a list when creating a table
 * or adding columns. Callers set all four fields through the setters first, and type must be a
 * ColumnType constant.
 */
package cn.j.cloud.bridge.jdcb.entity;

/**列
 * @ClassName: Column
 * @Description: 表的一列：列名、类型（ColumnType的值）、长度、是否允许空值
 */
public class Column {
	/** 列名 */
	private String name;
	/** 类型，ColumnType的值 */
	private int type;
	/** 长度 */
	private int length;
	/** 是否允许空值 */
	private boolean isNull;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public boolean isNull() {
		return isNull;
	}

	public void setNull(boolean isNull) {
		this.isNull = isNull;
	}
}
