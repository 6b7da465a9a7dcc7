package cn.j.dataaccesss.base;

/**
 * The count result is returned as a String, not as a number.
 */
public interface IQueryDA {
	
	/**
	 * 根据指定条件统计数据库数量
	 * 
	 * @methodName: executeCount
	 */
	String executeCount();

}
