/*
 * Holds one ORDER BY clause for a backtick-quoted column; asc or desc appends the direction. Key
 * name with desc gives " ORDER BY `name` DESC ". addOrder replaces the caller's buffer contents
 * with this text, so only the last order applied remains.
 */
package cn.j.dataaccesss.sql.constraint.splice;

public class SpliceOrderBy {
    private String order;

    private SpliceOrderBy(String order) {
        this.order = order;
    }

    public static SpliceOrderBy addOrderBy(String key) {

        String order = new StringBuilder(" ORDER BY `").append(key == null ? null : key.replace("`", "``")).append("`").toString();
        return new SpliceOrderBy(order);
    }

    public SpliceOrderBy asc() {
        this.order = new StringBuilder(String.valueOf(this.order)).append(" ASC ").toString();
        return this;
    }

    public SpliceOrderBy desc() {
        this.order = new StringBuilder(String.valueOf(this.order)).append(" DESC ").toString();
        return this;
    }

    public void addOrder(StringBuilder orderBy) {
        orderBy.replace(0, orderBy.length(), this.order);
    }
}
