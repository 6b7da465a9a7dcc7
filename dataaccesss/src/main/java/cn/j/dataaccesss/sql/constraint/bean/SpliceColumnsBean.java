/*
 * Plain holder of three key/value pairs, one each for insert, update and search column text. Each
 * SpliceColumns factory fills just one pair and leaves the other four fields null, and the
 * matching SpliceColumns method reads only that pair.
 */
package cn.j.dataaccesss.sql.constraint.bean;

public class SpliceColumnsBean {
	private String insertKey;
	private String insertValue;
	private String updateKey;
	private String updateValue;
	/**
	 * For search, the key is either a bare column name or, when set by joinSearchColumns, an
	 * already quoted `db`.`table`.`column` path. The label is raw alias text that has not been
	 * quoted yet.
	 */
	private String searchKey;
	private String searchLabel;

	public String getInsertKey() {
		return insertKey;
	}

	public void setInsertKey(String insertKey) {
		this.insertKey = insertKey;
	}

	public String getInsertValue() {
		return insertValue;
	}

	public void setInsertValue(String insertValue) {
		this.insertValue = insertValue;
	}

	public String getUpdateKey() {
		return updateKey;
	}

	public void setUpdateKey(String updateKey) {
		this.updateKey = updateKey;
	}

	public String getUpdateValue() {
		return updateValue;
	}

	public void setUpdateValue(String updateValue) {
		this.updateValue = updateValue;
	}

	public String getSearchKey() {
		return searchKey;
	}

	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}

	public String getSearchLabel() {
		return searchLabel;
	}

	public void setSearchLabel(String searchLabel) {
		this.searchLabel = searchLabel;
	}
}
