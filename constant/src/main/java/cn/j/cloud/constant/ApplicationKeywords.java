/*
 * Defines three public string constants naming application areas, each value spelled exactly as
 * its field name.
 */
package cn.j.cloud.constant;

public interface ApplicationKeywords {

	/** Productivemodel Application */
	public static final String DataAccess = "DataAccess";

	/** AAA Application */
	public static final String Authentication = "Authentication";

	/** AAA Application */
	public static final String Authorization = "Authorization";
}
