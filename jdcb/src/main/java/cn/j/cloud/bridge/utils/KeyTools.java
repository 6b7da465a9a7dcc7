package cn.j.cloud.bridge.utils;

import cn.j.cloud.bridge.jdcb.Data;
import cn.j.cloud.bridge.jdcb.utils.DataTool;

import java.util.Map;

/**键工具
 * @ClassName: KeyTools
 */
public class KeyTools {

	/**
	 * @Title: mapToId 
	 * @Description: 取出一行数据的id
	 * @param map 一行数据
	 * @return id，不是数字时为-1
	 */
	public static int mapToId(Map<String, String> map) {
		return DataTool.isNum(map.get(Data.ID));
	}
}
