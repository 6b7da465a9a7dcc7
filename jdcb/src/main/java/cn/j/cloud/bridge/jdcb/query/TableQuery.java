/*
 * Runs schema operations against the one database named at construction: checking, creating and
 * dropping the database, its tables and their columns. Each method builds a Parameters from db and
 * a table name, passes it to a DADatabase, DATable or DAStructure builder, and executes it. An
 * update returns a string that isNum checks; a value of -1 counts as failure and makes the method
 * return false, anything else returns true. Search results are turned into lists of maps by
 * rowsetToList, and a null or empty list means not found. createTable adds the requested columns
 * through createColumn once the table exists.
 */
package cn.j.cloud.bridge.jdcb.query;

import cn.j.cloud.bridge.jdcb.TableClient;
import cn.j.cloud.bridge.jdcb.entity.Column;
import cn.j.cloud.bridge.jdcb.utils.ColumnType;
import cn.j.cloud.bridge.jdcb.utils.DataTool;
import cn.j.dataaccesss.bean.Parameters;
import cn.j.dataaccesss.sql.DADatabase;
import cn.j.dataaccesss.sql.DAStructure;
import cn.j.dataaccesss.sql.DATable;
import cn.j.dataaccesss.sql.constraint.splice.SpliceStructureColumn;
import cn.j.dataaccesss.sql.constraint.splice.SpliceTableColumns;
import cn.j.dataaccesss.sql.constraint.types.ColumnTypes;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.RowSet;

import org.apache.log4j.Logger;

/**
 * 数据表相关的操作
 * @category json data centre bridge
 *
 */
public class TableQuery extends DataTool implements TableClient{
	private static final Logger LOG = Logger.getLogger(TableQuery.class);
	/**
	 * Database name used by every call; createDatabase, deleteDatabase and isExist() return false
	 * straight away when it is null or empty.
	 */
	private String db;//数据库名
	
	public TableQuery(String db){
		this.db = db;
	}
	
	@Override
	public boolean isExist(String table){
		// Existence depends only on the show search returning at least one row; the rows
		// themselves are only logged.
		Parameters params = new Parameters(db, table);
		RowSet rowSet = DATable.show(params).executeSearch();
		
		List<Map<String, String>> showTable = rowsetToList(rowSet);
		if (showTable == null) {
			LOG.debug("isExist return is null.");
			return false;
		} else if (showTable.isEmpty()) {
			LOG.debug("isExist return is empty.");
			return false;
		}
		LOG.debug(new StringBuilder("isExist return:").append(showTable).toString());
		return true;
	}
	
	
	@Override
	public boolean createTable(String table,List<Column> columns){
		// The table is first created with one unsigned, zero-filled, auto-increment INT(15)
		// primary key named TableClient.ID, and the given columns are added afterwards by
		// createColumn. A failure there returns false after the table has already been created.
		LOG.debug(new StringBuilder("tableQuery create db:").append(db).append(" table:").append(table).toString());
		
		if(table == null || table.isEmpty()){
			return false;
		}
		
		Parameters params = new Parameters(db, table);
		
		String result = DATable
				.create(params)
				.addCreateTableColumn(SpliceTableColumns.addColumn(TableClient.ID,
						ColumnTypes.INT, 15, false).unsigned().autoIncrement()
						.zeroFill()).primaryKey(TableClient.ID).executeUpdate();
		
		if (isNum(result) == -1) {
			LOG.debug(new StringBuilder("create table error. result is:")
					.append(result).toString());
			return false;
		}
		
		// With no columns, the key-only table is the whole result.
		if(columns==null||columns.isEmpty()){
			LOG.debug(new StringBuilder("create table success. result is:")
					.append(result).toString());
			return true;
		}
		
		if(!createColumn(table,columns)){
			LOG.debug(new StringBuilder("create table error. result is:")
				.append(result).toString());
			return false;
		}
		
		LOG.debug(new StringBuilder("create table success. result is:")
				.append(result).toString());
		return true;
	}
		
	@Override
	public boolean createTable(String table, Object object){
		if(object==null){
			// The null is cast to List so that the call goes to the list overload instead of back
			// into this one.
			return createTable(table, (List<Column>) null);
		}
		
		// objectToColumns from DataTool derives the column list from the object's fields.
		return createTable(table, objectToColumns(object));
	}
	
	@Override
	public boolean deleteTable(String table){
		LOG.debug(new StringBuilder("tableQuery delete db:").append(db).append(" table:").append(table).toString());
		
		if(table == null || table.isEmpty()){
			return false;
		}
		
		Parameters params = new Parameters(db, table);
		
		String result = DATable
				.drop(params).executeUpdate();
		
		if (isNum(result) == -1) {
			LOG.debug(new StringBuilder("delete table error:")
				.append(result).toString());
			return false;
		}
		
		LOG.debug(new StringBuilder("delete table result:")
				.append(result).toString());
		return true;
	}
	
	@Override
	public boolean createColumn(String table,List<Column> columns){
		if(table==null||table.isEmpty()){
			LOG.debug("create Column param table is null.");
			return false;
		}

		Parameters params = new Parameters(db, table);
		
		if(columns==null||columns.isEmpty()){
			LOG.debug("create column param is null.");
			return false;
		}
		
		// Current columns are read with desc so that names already present are skipped instead of
		// being added twice. A null or empty description returns false before any change is made.
		List<Map<String, String>> colList = rowsetToList(DAStructure
				.desc(params).executeSearch());
		
		if(colList==null||colList.isEmpty()){
			LOG.debug("query column is empty.");
			return false;
		}
		
		// Only the key set is used; each name maps to itself.
		Map<String,String> existMap = new HashMap<String, String>();
		
		for(int j = 0 ; j < colList.size() ; j++ ){
			if(colList.get(j).containsKey("COLUMN_NAME")){
				existMap.put(colList.get(j).get("COLUMN_NAME"), colList.get(j).get("COLUMN_NAME"));
			}
		}
		
		DAStructure daStructure = DAStructure.add(params);
		
		for(int i = 0 ; i < columns.size() ; i++ ){
			// A column is skipped, not rejected, when its name is null, empty or already present,
			// when its type code is below 1, or when its length is negative. For example, names
			// [id, title] against a table that already has id add only title.
			if(columns.get(i).getName()==null||columns.get(i).getName().isEmpty()||
					existMap.containsKey(columns.get(i).getName())||
					columns.get(i).getType()<1||
					columns.get(i).getLength()<0){
				continue;
			}
			
			// ColumnType.get turns the numeric type code into the type the splice builder expects.
			daStructure.addColumn(SpliceStructureColumn
					.addColumn(columns.get(i).getName(), ColumnType
							.get(columns.get(i).getType()),
							columns.get(i).getLength(),
							columns.get(i).isNull()));
		}
		
		// All accepted columns are sent in one statement.
		String result = daStructure.executeUpdate();
		
		if (isNum(result) == -1) {
			LOG.debug(new StringBuilder("create column error:").append(result).toString());
			return false;
		}
		
		LOG.debug(new StringBuilder("create column result:").append(result).toString());
		return true;
	}
	
	@Override
	public boolean deleteColumn(String table,List<String> columnNames){
		Parameters params = new Parameters(db, table);

		DAStructure daStructure = DAStructure.drop(params);
		
		if(columnNames==null||columnNames.isEmpty()){
			LOG.debug("delete column name is null.");
			return false;
		}
		
		// Each name is dropped as given, with no check against the table's current columns.
		for(int i = 0 ; i < columnNames.size() ; i++ ){
			daStructure.dropColumn(SpliceStructureColumn.dropColumn(columnNames.get(i)));
		}
		
		String result = daStructure.executeUpdate();
		
		if (isNum(result) == -1) {
			LOG.debug(new StringBuilder("delete column error:").append(result).toString());
			return false;
		}
		
		LOG.debug(new StringBuilder("delete column result:").append(result).toString());
		return true;
	}
	
	/**
	 * 根据一个表对象创建相应的表结构字段
	 * @param table 表名
	 * @param object 用于解析出字段的对象
	 * @return 是否创建成功
	 */
	@Override
	public boolean createColumn(String table, Object object) {
		return createColumn(table, objectToColumns(object));
	}
	
	@Override
	public boolean createDatabase(){
		LOG.debug(new StringBuilder("tableQuery create db:").append(db).toString());
		
		if(db == null || db.isEmpty()){
			return false;
		}
		
		Parameters params = new Parameters(db, "table");
		
		String result = DADatabase
				.create(params).executeUpdate();
		
		if (isNum(result) == -1) {
			LOG.debug(new StringBuilder("create database error. result is:")
					.append(result).toString());
			return false;
		}
		
		LOG.debug(new StringBuilder("create database success. result is:")
				.append(result).toString());
		return true;
	}
	
	@Override
	public boolean deleteDatabase(){
		LOG.debug(new StringBuilder("tableQuery delete db:").append(db).toString());
		
		if(db == null || db.isEmpty()){
			return false;
		}
		
		Parameters params = new Parameters(db, "table");
		
		String result = DADatabase
				.drop(params).executeUpdate();
		
		if (isNum(result) == -1) {
			LOG.debug(new StringBuilder("delete database error. result is:")
					.append(result).toString());
			return false;
		}
		
		LOG.debug(new StringBuilder("delete database success. result is:")
				.append(result).toString());
		return true;
	}
	
	@Override
	public boolean isExist(){
		LOG.debug(new StringBuilder("tableQuery show db:").append(db).toString());
		
		if(db == null || db.isEmpty()){
			return false;
		}
		
		Parameters params = new Parameters(db, "table");
		
		RowSet rowSet = DADatabase.show(params).executeSearch();
		
		List<Map<String, String>> showDatabase = rowsetToList(rowSet);
		if (showDatabase == null) {
			LOG.debug("isExist return is null.");
			return false;
		} else if (showDatabase.isEmpty()) {
			LOG.debug("isExist return is empty.");
			return false;
		}
		LOG.debug(new StringBuilder("isExist return:").append(showDatabase).toString());
		return true;
	}
}
