/*
 * Base for data-access operations, holding the request Parameters and a SQL StringBuilder given at
 * construction. Subclasses implement executeUpdate and executeSearch; doProcesser packs database,
 * type, table, SQL and operation type into a RequestParams and hands it with the request type to
 * the MySQLProcesser singleton, returning its untyped result.
 */
package cn.j.dataaccesss.base.abs;

import cn.j.dataaccesss.bean.Parameters;
import cn.j.dataaccesss.bean.RequestParams;
import cn.j.dataaccesss.database.MySQLProcesser;
import cn.j.dataaccesss.sql.constraint.types.DAType;
import cn.j.dataaccesss.sql.constraint.types.RequestType;

import javax.sql.rowset.CachedRowSet;

/**
 * <p>数据库增删改查接口实现的abstract类
 */
public abstract class AbstractBaseDA {
    
	/** 数据库操作参数对象 */
    protected Parameters parameters = null;
    /** sql构造对象 */
    protected StringBuilder baseSQL = null;
    
    /**
     * Stores the given references as they are; parameters must be non-null by the time doProcesser
     * reads it.
     */
    public AbstractBaseDA(StringBuilder sb, Parameters param) {
    	this.parameters = param;
    	this.baseSQL = sb;
    }
    
    /**
     * 执行单条sql语句，DAService processing
     * 
     * @params: sql，sql语句
     * @params: daType，操作类型
     * @params: reqType，请求类型
     * @return: Object
     */
    protected Object doProcesser(String sql, DAType daType, RequestType reqType) {
    	// 获得request的参数
    	RequestParams requestParams = new RequestParams();
        requestParams.setDatabase(this.parameters.getDatabase());
    	requestParams.setDbType(this.parameters.getDbType());
    	requestParams.setTable(this.parameters.getTable());
    	requestParams.setSql(sql);
    	requestParams.setType(daType.getType());
    	// 根据type类型执行sql语句
    	return MySQLProcesser.getInstance().execute(requestParams, reqType.getType());
    }
    
    /**
     * 执行更新语句
     * 
     * @return: String
     */
    public abstract String executeUpdate();

	public abstract CachedRowSet executeSearch();
	
}
