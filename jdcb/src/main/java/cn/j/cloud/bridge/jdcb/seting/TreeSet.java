/*
 * Plain mutable holder for tree settings: a text key, unset until assigned, and a flag for
 * deleting sub-nodes that starts false.
 */
package cn.j.cloud.bridge.jdcb.seting;

/**
 * Tree 结构配置
 * 
 */
public class TreeSet {
	/** 文本默认Key */
	private String textKey;
	/** 是否递归删除子孙节点 */
	private boolean deleteSub = false;

	public String getTextKey() {
		return textKey;
	}

	public void setTextKey(String textKey) {
		this.textKey = textKey;
	}

	public boolean isDeleteSub() {
		return deleteSub;
	}

	public void setDeleteSub(boolean deleteSub) {
		this.deleteSub = deleteSub;
	}
}
