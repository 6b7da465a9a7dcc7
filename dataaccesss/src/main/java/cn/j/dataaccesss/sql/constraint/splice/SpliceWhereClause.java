package cn.j.dataaccesss.sql.constraint.splice;

/**
 * 条件语句片段
 */
public class SpliceWhereClause {
	/** where条件片段 */
	private String whereClause;

	/**
	 * 创建条件片段对象
	 */
	public SpliceWhereClause() {
	}

	/**
	 * 创建条件片段对象
	 * 
	 * @param whereClause
	 */
	public SpliceWhereClause(String whereClause) {
		this.whereClause = whereClause;
	}

	/**
	 * 等于
	 * 
	 * @param key
	 * @param value
	 * @return
	 */
	public static SpliceWhereClause eq(String key, String value) {
		String kv = new StringBuilder("`").append(key).append("`").toString();
		// null and empty values are stored as NULL, which only IS NULL finds
		if (value == null || value.isEmpty()) {
			kv += " IS NULL";
		} else {
			kv += new StringBuilder().append("='").append(escapeValue(value)).append("'").toString();
		}
		return new SpliceWhereClause(kv);
	}

	/**
	 * 不等于
	 * 
	 * @param key
	 * @param value
	 * @return
	 */
	public static SpliceWhereClause ne(String key, String value) {
		String kv = new StringBuilder().append("`").append(key).append("`!='").append(escapeValue(value)).append("'").toString();
		return new SpliceWhereClause(kv);
	}

	/**
	 * 大于
	 * 
	 * @param key
	 * @param value
	 * @return
	 */
	public static SpliceWhereClause gt(String key, String value) {
		String kv = new StringBuilder().append("`").append(key).append("`>'").append(escapeValue(value)).append("'").toString();
		return new SpliceWhereClause(kv);
	}

	/**
	 * 小于
	 * 
	 * @param key
	 * @param value
	 * @return
	 */
	public static SpliceWhereClause lt(String key, String value) {
		String kv = new StringBuilder().append("`").append(key).append("`<'").append(escapeValue(value)).append("'").toString();
		return new SpliceWhereClause(kv);
	}

	/**
	 * 大于等于
	 * 
	 * @param key
	 * @param value
	 * @return
	 */
	public static SpliceWhereClause ge(String key, String value) {
		String kv = new StringBuilder().append("`").append(key).append("`>='").append(escapeValue(value)).append("'").toString();
		return new SpliceWhereClause(kv);
	}

	/**
	 * 小于等于
	 * 
	 * @param key
	 * @param value
	 * @return
	 */
	public static SpliceWhereClause le(String key, String value) {
		String kv = new StringBuilder().append("`").append(key).append("`<='").append(escapeValue(value)).append("'").toString();
		return new SpliceWhereClause(kv);
	}

	/**
	 * LIKE
	 * 
	 * @param key
	 * @param value
	 * @param isFuzzy
	 *            是否模糊查询，如果true则为左右各加%，否则不加
	 * @return
	 */
	public static SpliceWhereClause like(String key, String value, boolean isFuzzy) {
		String kv = null;
		if (isFuzzy) {
			kv = new StringBuilder().append("`").append(key).append("` LIKE '%").append(escapeValue(value)).append("%'").toString();
		} else {
			kv = new StringBuilder().append("`").append(key).append("` LIKE '").append(escapeValue(value)).append("'").toString();
		}
		return new SpliceWhereClause(kv);
	}

	/**
	 * BETWEEN
	 * 
	 * @param key
	 * @param betweenStart
	 *            开始字段值
	 * @param betweenEnd
	 *            截止字段值
	 * @return
	 */
	public static SpliceWhereClause between(String key, String betweenStart, String betweenEnd) {
		String kv = new StringBuilder(String.valueOf(key)).append(" BETWEEN '").append(escapeValue(betweenStart)).append("' AND '").append(escapeValue(betweenEnd)).append("'")
				.toString();
		return new SpliceWhereClause(kv);
	}

	/**
	 * NOT BETWEEN
	 * 
	 * @param key
	 * @param betweenStart
	 *            开始字段值
	 * @param betweenEnd
	 *            截止字段值
	 * @return
	 */
	public static SpliceWhereClause unBetween(String key, String betweenStart, String betweenEnd) {
		String kv = new StringBuilder(String.valueOf(key)).append(" NOT BETWEEN '").append(escapeValue(betweenStart)).append("' AND '").append(escapeValue(betweenEnd)).append("'")
				.toString();
		return new SpliceWhereClause(kv);
	}

	/**
	 * 获取条件片段
	 * 
	 * @return
	 */
	public String getWhereClause() {
		return whereClause;
	}

	/**
	 * 转义字符串字面量中的值
	 * 
	 * @param value
	 * @return
	 */
	private static String escapeValue(String value) {
		return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'");
	}
}
