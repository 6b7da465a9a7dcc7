/*
 * Paging argument for queries. For example, page 2 with 2 rows returns the third and fourth
 * matching rows.
 */
package cn.j.cloud.bridge.jdcb.entity;

/**分页
 * @ClassName: Page
 * @Description: 第几页（从1开始）和每页条数
 */
public class Page {
	/** 页码，从1开始 */
	private int page;
	/** 每页条数 */
	private int rows;

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getRows() {
		return rows;
	}

	public void setRows(int rows) {
		this.rows = rows;
	}
}
