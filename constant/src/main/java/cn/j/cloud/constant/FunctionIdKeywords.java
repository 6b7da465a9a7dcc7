package cn.j.cloud.constant;

/**
 * Ids are two-digit decimal strings, so compare them with equals rather than ==; each value is
 * distinct across all eight constants.
 */
public interface FunctionIdKeywords {

	/** GetingUserkbn function id */
	public static final String LocalAAAFunctionId = "10";

	/** Login function */
	public static final String AuthenticationFunctionId = "20";

	/** Register Function */
	public static final String PersonFunctionId = "21";

	/** UserAuth function id */
	public static final String AuthorizationFunctionId = "30";

	/** Fileupload function id */
	public static final String FileuploadFunctionId = "40";

	/** Dataaccess function id */
	public static final String DataAccessFunctionId = "70";

	/** Productivemodel column function id */
	public static final String ColumnFunctionId = "72";

	/** Productivemodel table function id */
	public static final String TableFunctionId = "73";

}
