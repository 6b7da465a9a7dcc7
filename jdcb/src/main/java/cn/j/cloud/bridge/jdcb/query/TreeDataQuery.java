/*
 * Maintains tree-structured rows in one table on top of DataQuery, keeping each node's parent
 * link, child flag, open or closed state and delete flag consistent. Request objects are turned
 * into string maps by Transfer and read into an EUTree so the tree fields can be checked; the
 * EUTree values are then merged back before the row is written. Writes reset this table's entry in
 * the shared TableCache first. Reads are served from the cache, which is filled with the whole
 * table on a miss. Node text is copied from the field named by textKey, so set must be called
 * before create and update.
 */
package cn.j.cloud.bridge.jdcb.query;

import cn.j.cloud.bridge.jdcb.Data;
import cn.j.cloud.bridge.jdcb.TreeData;
import cn.j.cloud.bridge.jdcb.cache.TableCache;
import cn.j.cloud.bridge.jdcb.entity.EUTree;
import cn.j.cloud.bridge.jdcb.seting.TreeSet;
import cn.j.cloud.bridge.jdcb.utils.DataTool;
import cn.j.cloud.bridge.utils.Transfer;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * easyUI支持的树形产品需要的方法
 * 
 * @category json data centre bridge
 *
 */
public class TreeDataQuery extends DataQuery implements TreeData {
	private static final Logger log = Logger.getLogger(TreeDataQuery.class);
	
	/**
	 * Shared singleton cache; every write resets this table's entry so that the next get reloads
	 * it.
	 */
	private TableCache tableCache = TableCache.getInstance();
	private String table;
	/**
	 * Name of the request field whose value becomes the node text; it is null until set is called.
	 */
	private String textKey;
	
	public TreeDataQuery(String db, String table) {
		super(db);
		this.table = table;
	}
	
	@Override
	public void set(TreeSet treeSet){
		this.textKey = treeSet.getTextKey();
	}
	
	@Override
	public int create(Object object) {
		
		Map<String, String> paramMap = Transfer.objectToMap(object);
		
		log.debug(new StringBuilder("create object to paramMap:").append(paramMap).toString());
		
		if(paramMap==null||paramMap.isEmpty()){
			return 0;
		}
		
		tableCache.reSet(table);
		
		EUTree euTree = new EUTree();
		Transfer.mapToObject(paramMap, euTree);
		
		
		
		// A pId of 0 is refused. A negative pId makes a root node, and a positive one names the
		// parent.
		if(euTree.getpId()==0){
			return 0;
		}
		
		if(!paramMap.containsKey(textKey)){
			return 0;
		}
		
		if(paramMap.get(textKey)==null||paramMap.get(textKey).isEmpty()){
			return 0;
		}
		
		euTree.setHasChild(Data.False);
		euTree.setText(paramMap.get(textKey));
		euTree.setIsDelete(Data.False);
		euTree.setState(TreeData._OPEN);
		
		// Merging overwrites the request's fields with the normalised tree fields.
		paramMap.putAll(Transfer.objectToMap(euTree));
		
		// Root nodes are inserted as they are, because there is no parent to update.
		if(euTree.getpId()<1){
			return super.create(table, paramMap);
		}
		
		EUTree pTree = new EUTree();
		Transfer.mapToObject(super.getById(table, euTree.getpId()), pTree);
		
		// The parent must exist and carry a site. For example, pId 12 whose row has siteId 3 gives
		// the child siteId 3.
		if(pTree.getId()==0||pTree.getSiteId()==0){
			return 0;
		}
		
		// 子节点沿用父节点的站点
		EUTree siteEuTree = new EUTree();
		siteEuTree.setSiteId(pTree.getSiteId());
		paramMap.putAll(Transfer.objectToMap(siteEuTree));
		int id = super.create(table, paramMap);
		
		if(id<1){
			return 0;
		}
		
		// 改变父节点的状态属性
		pTree.setState(TreeData._CLOSED);
		pTree.setHasChild(Data.True);
		
		if(super.update(table, Transfer.objectToMap(pTree))<1){
			return 0;
		}
		
		return id;
	}
	
	@Override
	public List<Map<String, String>> get(Object object) {
		
		Map<String, String> paramMap = Transfer.objectToMap(object);
		
		if(paramMap==null||paramMap.isEmpty()){
			log.debug(new StringBuilder("get tree:").append(table).append(" param is null.").toString());
			return null;
		}
		
		EUTree tree = new EUTree();
		Transfer.mapToObject(paramMap, tree);
		
		// Any isDelete value other than True or False is treated as False, so by default only live
		// nodes are asked for.
		if(tree.getIsDelete()!=Data.True&&tree.getIsDelete()!=Data.False){
			tree.setIsDelete(Data.False);
		}
		
		if(tree.getpId()==0){
			log.debug(new StringBuilder("get tree:").append(table).append(" pid equal 0.").toString());
			return null;
		}
		
		paramMap.putAll(Transfer.objectToMap(tree));
		
		// Filtering is done by the cache. On a miss the whole table is loaded and stored, then the
		// same filter is applied again, so the result can still be null if loading returned
		// nothing.
		List<Map<String, String>> cacheList = tableCache.get(table, paramMap, null, null);
		if(cacheList!=null){
			return cacheList;
		}
		
		// 查询结果为null时不覆盖缓存
		List<Map<String, String>> sqlList = super.get(table, null,
				null, null);
		
		if (sqlList != null) {
			tableCache.set(table, sqlList);
		}
		
		cacheList = tableCache.get(table, paramMap, null, null);
		
		return cacheList;
	}
	
	@Override
	public int delete(Object object, boolean physicsDelete) {
		
		Map<String, String> paramMap = Transfer.objectToMap(object);
		
		if(paramMap==null||paramMap.isEmpty()){
			log.debug(new StringBuilder("delete tree:").append(table).append(" param is null.").toString());
			return 0;
		}
		
		tableCache.reSet(table);
		
		EUTree tree = new EUTree();
		Transfer.mapToObject(paramMap, tree);
		
		if(tree.getId()==0){
			log.debug("delete tree not id.");
			return 0;
		}
		
		// The stored row is read over the request, so the delete uses the node's real pId and
		// hasChild.
		Transfer.mapToObject(super.getById(table, tree.getId()), tree);
		
		// Descendants are removed first; if any of them fails, this node is left as it is and 0 is
		// returned.
		if(tree.getHasChild()==Data.True){
			log.debug(new StringBuilder("delete table:").append(table).append(" id:").append(tree.getId()).append(" has child node.").toString());
			if(!deleteChild(tree.getId(), physicsDelete)){
				return 0;
			}
		}
		
		int id = 0;
		
		// A physical delete removes the row; otherwise isDelete is set to True and the row is
		// updated.
		if (physicsDelete) {
			id = super.delete(table, Transfer.objectToMap(tree));
		} else {
			tree.setIsDelete(Data.True);
			id = super.update(table, Transfer.objectToMap(tree));
		}
		
		if(id<1){
			log.debug(new StringBuilder("delete tree error id:").append(id).toString());
			return id;
		}
		
		if(tree.getpId()<1){
			return id;
		}
		
		// The parent is reopened and marked childless only when no live sibling with the same pId
		// remains.
		EUTree pcTree = new EUTree();
		pcTree.setpId(tree.getpId());
		pcTree.setIsDelete(Data.False);
		
		List<Map<String, String>> brother = super.get(table, Transfer.objectToMap(pcTree), null, null);
		
		if(brother==null||brother.isEmpty()){
			EUTree pTree = new EUTree();
			pTree.setId(tree.getpId());
			pTree.setHasChild(Data.False);
			pTree.setState(TreeData._OPEN);
			log.debug("delete update parent state to false.");
			if(super.update(table, Transfer.objectToMap(pTree))<1){
				return 0;
			}
		}
		
		return id;
	}
	
	@Override
	public Map<String, String> getById(int id) {
		// The cache is tried first; on a miss the row is read directly and the cache is not
		// filled.
		Map<String, String> retMap = tableCache.getById(table, id);
		
		if(retMap!=null){
			return retMap;
		}
		
		return super.getById(table, id);
	}
	
	@Override
	public int update(Object object) {
		Map<String, String> paramMap = Transfer.objectToMap(object);
		
		EUTree euTree = new EUTree();
		
		// Only the text field is normalised here; update makes no checks on the tree structure.
		euTree.setText(paramMap.get(textKey));
		
		paramMap.putAll(Transfer.objectToMap(euTree));
		tableCache.reSet(table);
		return super.update(table, paramMap);
	}
	
	/**
	 * Returns true only if every descendant was deleted or soft-deleted. For node 5 with children
	 * 7 and 8, where 7 has child 9, the list starts as [7, 8], the row for 7 appends 9, and the
	 * second loop then handles 7, 8 and 9.
	 */
	private boolean deleteChild(int id, boolean physicsDelete) {
		EUTree tree = new EUTree();
		tree.setpId(id);
		List<Map<String, String>> subList = super.get(table, Transfer.objectToMap(tree), null, null);
		// A null lookup counts as failure, while an empty list succeeds with nothing to delete.
		if(subList==null){
			return false;
		}
		
		// 收集子孙节点，新加入的节点也会被继续遍历
		for (int i = 0; i < subList.size(); i++) {
			// Rows whose id isNum cannot read as at least 1 are neither expanded nor deleted.
			int dId = DataTool.isNum(subList.get(i).get(Data.ID));
			
			if (dId >= 1) {
				EUTree t = new EUTree();
				t.setpId(dId);
				List<Map<String, String>> sList = super.get(table,Transfer.objectToMap(t), null, null);
				if(sList!=null){
					subList.addAll(sList);
				}
			}
		}
		
		// 删除收集到的全部节点
		for (int i = 0; i < subList.size(); i++) {
			int dId = DataTool.isNum(subList.get(i).get(Data.ID));
			
			if (dId >= 1) {
				EUTree t = new EUTree();
				t.setId(dId);
				if (physicsDelete) {
					// Stops at the first failing row; rows handled before it stay deleted.
					if(super.delete(table, Transfer.objectToMap(t))<1){
						return false;
					}
				} else {
					t.setIsDelete(Data.True);
					if(super.update(table,Transfer.objectToMap(t))<1){
						return false;
					}
				}
			}
		}
		return true;
	}
}
