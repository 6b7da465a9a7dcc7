package cn.j.cloud.bridge.jdcb.utils;

import cn.j.dataaccesss.sql.constraint.types.ColumnTypes;

public class ColumnType {

	/** 字节类型*/
	public static final int TINYINT = 1;
	/** 短整类型*/
	public static final int SMALLINT = 2; 
	/** 整型*/
	public static final int INT = 3;
	/** 长整型*/
	public static final int BIGINT = 4;
	
	/** 双精度*/
	public static final int DOUBLE = 5;
	/** 单精度*/
	public static final int FLOAT = 6;
	
	/** 字符型*/
	public static final int CHAR = 7;
	/** 文本型*/
	public static final int TEXT = 8;
	/** 长文本型*/
	public static final int LONGTEXT = 9;
	
	/** 日期型*/
	public static final int DATE = 10; 
	/** 时间日期型*/
	public static final int DATETIME = 11; 
	/** 时间戳型*/
	public static final int TIMESTAMP = 12;
	/** 时间型*/
	public static final int TIME = 13; 
	/** 年份型*/
	public static final int YEAR = 14;
	
	/** 变长字符型*/
	public static final int VARCHAR = 15;
	
	
	
	/**
	 * Maps the int codes above to ColumnTypes. Codes 16 and 17 also give INT, and any other code,
	 * including 0 or negatives, falls back to VARCHAR.
	 */
	public static ColumnTypes get(int type) {
		switch (type) {
		case TINYINT:
			return ColumnTypes.TINYINT;
		case SMALLINT:
			return ColumnTypes.SMALLINT;
		case INT:
			return ColumnTypes.INT;
		case BIGINT:
			return ColumnTypes.BIGINT;
			
		case DOUBLE:
			return ColumnTypes.DOUBLE;
		case FLOAT:
			return ColumnTypes.FLOAT;
			
		case CHAR:
			return ColumnTypes.CHAR;
		case TEXT:
			return ColumnTypes.TEXT;
		case LONGTEXT:
			return ColumnTypes.LONGTEXT;
			
		case DATE:
			return ColumnTypes.DATE;
		case DATETIME:
			return ColumnTypes.DATETIME;
		case TIMESTAMP:
			return ColumnTypes.TIMESTAMP;
		case TIME:
			return ColumnTypes.TIME;
		case YEAR:
			return ColumnTypes.YEAR;
		case VARCHAR:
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
