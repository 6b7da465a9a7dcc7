/*
 * Runs SQL text over a connection the caller supplies and manages: update returns a generated key
 * or row count as text, search copies query rows into a detached CachedRowSet, and count reads one
 * integer. All three store their statement in a shared field that closeStatement closes in
 * finally, so calls on one instance must not overlap. Errors are logged, not thrown.
 */
package cn.j.dataaccesss.utils;

import cn.j.dataaccesss.base.IDatabaseHelper;

import com.sun.rowset.CachedRowSetImpl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.sql.rowset.CachedRowSet;

import org.apache.log4j.Logger;

public class MySQLHelper implements IDatabaseHelper {

	private static final Logger LOG = Logger.getLogger(MySQLHelper.class);

	//预编译的sql
	private PreparedStatement preparedStatement = null;

	//结果集
	private ResultSet resultSet = null;

	/**
	 * The first generated key wins when rows changed, so an insert given key 42 returns "42"; an
	 * update of 3 rows with no keys returns "3", and none returns "0".
	 */
	@Override
	public String update(Connection connection, String sql) {

		//返回结果
		String result = null;

		try {
			//初始化预编译的sql
			preparedStatement = connection.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
			//执行sql，获取更新的记录数目
			int updateCount = preparedStatement.executeUpdate();
			//获取自增ID
			ResultSet rs = preparedStatement.getGeneratedKeys();
			//记录日志
			LOG.debug("The update data is successful, rs not null");
			//数据更新成功并且有自增加ID
			if (updateCount > 0 && rs.next()) {
				//记录自增加ID
				String id = rs.getString(1);
				//记录日志
				LOG.debug("The update data is successful, rs not null, updateCount > 0, GeneratedKeys is " + id);
				//记录更新数据结果
				result = id;
			}/* 没有自增加ID，返回更新的记录数目 */
			else {
				//记录日志
				LOG.debug("The update data is successful, rs not null, updateCount: " + updateCount);
				//记录更新数据结果
				result = updateCount + "";
			}

		} catch (Exception e) {
			LOG.error(e, e);
			// Failure yields "-1", which a successful call never returns.
			result = -1 + "";
		} finally {
			closeStatement();
		}

		//返回结果
		return result;
	}

	@Override
	public CachedRowSet search(Connection connection, String sql) {

		// populate copies every row before the statement closes, so the returned rowSet stays
		// readable; failure returns null.
		try {
			//初始化缓存结果集
			CachedRowSet rowSet = new CachedRowSetImpl();
			//初始化预编译sql
			preparedStatement = connection.prepareStatement(sql);
			//执行sql
			resultSet = preparedStatement.executeQuery();
			//读取数据
			rowSet.populate(resultSet);
			//关闭资源
			resultSet.close();
			//返回数据
			return rowSet;
		} catch (Exception e) {
			LOG.error(e, e);
			return null;
		} finally {
			closeStatement();
		}
	}

	@Override
	public int count(Connection connection, String sql) {
		//结果
		int count = -1;

		// The query needs a column labelled COUNT, such as SELECT COUNT(*) AS COUNT; with no row,
		// count stays -1.
		try {
			//初始化预编译sql
			preparedStatement = connection.prepareStatement(sql);
			//执行sql
			resultSet = preparedStatement.executeQuery();
			//有结果
			if (resultSet.next()) {
				//记录结果
				count = resultSet.getInt("COUNT");
			}

			//关闭资源
			resultSet.close();
		} catch (Exception e) {
			LOG.error(e, e);
			count = -1;
		} finally {
			closeStatement();
		}

		//返回结果
		return count;
	}

	/**
	 * Closes the statement of the last call, and with it its result sets, also after a failure.
	 */
	private void closeStatement() {
		try {
			if (preparedStatement != null) {
				preparedStatement.close();
			}
		} catch (Exception e) {
			LOG.error(e, e);
		}
	}

}
