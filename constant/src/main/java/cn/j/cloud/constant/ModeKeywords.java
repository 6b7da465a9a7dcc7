/*
 * Holds one public string constant, oId, whose value is the single letter m.
 */
package cn.j.cloud.constant;

public interface ModeKeywords {
	
	/** Mode expand */
	public static final String oId = "m";
}
