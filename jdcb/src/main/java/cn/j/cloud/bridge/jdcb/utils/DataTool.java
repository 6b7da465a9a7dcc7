/*
 * Converts data between shapes. A bean's declared fields become Column descriptions with a
 * ColumnType code and a length. A RowSet becomes a list of maps from column name to string. An
 * all-digit string becomes an int. Each helper returns null or -1 rather than throwing when input
 * is missing or cannot be read.
 */
package cn.j.cloud.bridge.jdcb.utils;

import cn.j.cloud.bridge.jdcb.entity.Column;

import java.lang.reflect.Field;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.RowSet;

public class DataTool {

	/**
	 * @Title: objectToColumns
	 * @Description: [将javabean对象转换为column list]
	 * @param object
	 * @return List<Column>
	 */
	protected List<Column> objectToColumns(Object object) {
		if (object == null) {
			return null;
		}

		List<Column> columns = new ArrayList<Column>();
		try {
			// 得到属性集合
			Field[] fs = object.getClass().getDeclaredFields();

			for (int i = 0; i < fs.length; i++) {
				Column column = new Column();
				// 设置值
				if (fs[i].getName() != null) {
					column.setName(fs[i].getName());
				} else {
					continue;
				}
				column.setNull(true);
				
				// getType().toString() gives "class java.lang.Integer" for classes but bare names
				// such as "int" for primitives, so both forms appear as cases. Any unlisted type,
				// String included, falls to VARCHAR with length 255.
				String ftype = fs[i].getType().toString();
				
				switch (ftype) { // getType
				case "class java.lang.Integer":
				case "int":
					column.setType(ColumnType.INT);
					column.setLength(11);
					break;
					
				case "class java.util.Date":
					column.setType(ColumnType.DATETIME);
					column.setLength(0);
					break;
					
				case "class java.lang.StringBuilder":// all content/data/text
					column.setType(ColumnType.TEXT);
					column.setLength(65530);
					break;
					
					
				case "class java.lang.Boolean":
				case "boolean":
					column.setType(ColumnType.TINYINT);
					column.setLength(1);
					break;
					
				case "byte": // 1字节 -128至127
					column.setType(ColumnType.TINYINT);
					column.setLength(2);
					break;
				case "short": // 2字节 -32768->32,767
					column.setType(ColumnType.SMALLINT);
					column.setLength(6);
					break;
				case "long": // 8字节
					column.setType(ColumnType.BIGINT);
					column.setLength(21);
					break;
					
				case "char":
					column.setType(ColumnType.CHAR);
					column.setLength(1);
					break;
					
				default:
					column.setType(ColumnType.VARCHAR);
					column.setLength(255);
					break;
				}
				
				columns.add(column);
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

		return columns;
	}

	
	
	
	
	/**
	 * 将rowset转换为list-map
	 */
	protected static List<Map<String, String>> rowsetToList(RowSet rowSet){
		if (rowSet == null) {
			return null;
		}
		
		List<Map<String, String>> retList = new ArrayList<Map<String, String>>();
		
		try {
			ResultSetMetaData md = rowSet.getMetaData();
			
			// Each row gets a new map keyed by column name. A repeated column name keeps only the
			// later column's value, and any read error turns the whole result into null.
			while (rowSet.next()) {
				Map<String, String> retMap = new HashMap<String, String>();
				
				for (int i = 1; i <= md.getColumnCount(); i++) {
					retMap.put(md.getColumnName(i), rowSet.getString(md.getColumnName(i)));
				}
				
				retList.add(retMap);
			}
			
			return retList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	
	public static int isNum(String result) {
		if (result == null || result.isEmpty()) {
			return -1;
		}

		int i = result.length();

		int chr;
		// Scans from the last char to the first. Any char outside '0' to '9' gives -1, so signs,
		// spaces and decimal points are rejected.
		while (--i >= 0) {
			chr = result.charAt(i);
			if (chr < 48 || chr > 57) {
				return -1;
			}
		}

        // An all-digit string can still exceed Integer.MAX_VALUE, for example "9999999999", so
        // valueOf throws and -1 is returned. "007" gives 7.
        try {
            return Integer.valueOf(result);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
}
