package cn.j.cloud.bridge.jdcb.utils;

import cn.j.dataaccesss.sql.constraint.types.ColumnTypes;

public class ColumnType {

	/** 字节类型*/
	public static int TINYINT = 1;
	/** 短整类型*/
	public static int SMALLINT = 2; 
	/** 整型*/
	public static int INT = 3;
	/** 长整型*/
	public static int BIGINT = 4;
	
	/** 双精度*/
	public static int DOUBLE = 5;
	/** 单精度*/
	public static int FLOAT = 6;
	
	/** 字符型*/
	public static int CHAR = 7;
	/** 文本型*/
	public static int TEXT = 8;
	/** 长文本型*/
	public static int LONGTEXT = 9;
	
	/** 日期型*/
	public static int DATE = 10; 
	/** 时间日期型*/
	public static int DATETIME = 11; 
	/** 时间戳型*/
	public static int TIMESTAMP = 12;
	/** 时间型*/
	public static int TIME = 13; 
	/** 年份型*/
	public static int YEAR = 14;
	
	/** 变长字符型*/
	public static int VARCHAR = 15;
	
	
	
	/**
	 * Maps the int codes above to ColumnTypes. The cases use literals, so they must be kept in
	 * step with the fields by hand. Codes 16 and 17 also give INT, and any other code, including 0
	 * or negatives, falls back to VARCHAR.
	 */
	public static ColumnTypes get(int type) {
		switch (type) {
		case 1:
			return ColumnTypes.TINYINT;
		case 2:
			return ColumnTypes.SMALLINT;
		case 3:
			return ColumnTypes.INT;
		case 4:
			return ColumnTypes.BIGINT;
			
		case 5:
			return ColumnTypes.DOUBLE;
		case 6:
			return ColumnTypes.FLOAT;
			
		case 7:
			return ColumnTypes.CHAR;
		case 8:
			return ColumnTypes.TEXT;
		case 9:
			return ColumnTypes.LONGTEXT;
			
		case 10:
			return ColumnTypes.DATE;
		case 11:
			return ColumnTypes.DATETIME;
		case 12:
			return ColumnTypes.TIMESTAMP;
		case 13:
			return ColumnTypes.TIME;
		case 14:
			return ColumnTypes.YEAR;
		case 15:
			return ColumnTypes.VARCHAR;
		case 16:
			return ColumnTypes.INT;
		case 17:
			return ColumnTypes.INT;

		default:
			return ColumnTypes.VARCHAR;
		}
	}
}
