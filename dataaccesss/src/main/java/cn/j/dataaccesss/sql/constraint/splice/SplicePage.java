/*
 * Turns a 1-based page number and a page size into a LIMIT offset, count clause. Page 3 of size 10
 * gives offset (3 - 1) * 10 = 20, written as " LIMIT 20, 10". addPage replaces the caller's buffer
 * with this text.
 */
package cn.j.dataaccesss.sql.constraint.splice;

public class SplicePage {
	private int pageFirst;
	private int pageSize;

	private SplicePage(int pageFirst, int pageSize) {
		this.pageFirst = pageFirst;
		this.pageSize = pageSize;
	}

	public static SplicePage addPage(int page, int size) {
		int pageFirst = (page - 1) * size;

		return new SplicePage(pageFirst, size);
	}

	public void addPage(StringBuilder paging) {
		String limit = new StringBuilder(" LIMIT ").append(this.pageFirst).append(", ").append(this.pageSize)
				.toString();
		paging.replace(0, paging.length(), limit);
	}
}
