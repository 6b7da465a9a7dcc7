/*
 * Plain bean for one row of a tree table. Given to TableClient.createTable, its fields define the
 * columns. Given to TreeData.get or delete, it carries the condition: pId to list a node's
 * children, id to pick a node. text and state have setters only.
 */
package cn.j.cloud.bridge.jdcb.entity;

/**树节点
 * @ClassName: EUTree
 * @Description: 树表的一行，字段即树表的列
 */
public class EUTree {
	/** 节点id */
	private int id;
	/** 父节点id，根节点为TreeData.Root */
	private int pId;
	/** 节点文本 */
	private String text;
	/** 节点状态，TreeData._OPEN或TreeData._CLOSED */
	private String state;
	/** 是否有子节点，Data.True或Data.False */
	private byte hasChild;
	/** 是否已删除，Data.True或Data.False */
	private byte isDelete;
	/** 站点id */
	private int siteId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getpId() {
		return pId;
	}

	public void setpId(int pId) {
		this.pId = pId;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setState(String state) {
		this.state = state;
	}

	public byte getHasChild() {
		return hasChild;
	}

	/**
	 * In rows read back in TreeDataTest, "1" means yes and "2" means no, both here and for
	 * isDelete.
	 */
	public void setHasChild(byte hasChild) {
		this.hasChild = hasChild;
	}

	public byte getIsDelete() {
		return isDelete;
	}

	public void setIsDelete(byte isDelete) {
		this.isDelete = isDelete;
	}

	public int getSiteId() {
		return siteId;
	}

	public void setSiteId(int siteId) {
		this.siteId = siteId;
	}
}
