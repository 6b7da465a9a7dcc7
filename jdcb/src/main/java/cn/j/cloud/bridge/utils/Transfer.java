package cn.j.cloud.bridge.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**对象与map转换
 * @ClassName: Transfer
 */
public class Transfer {
	private static final Logger LOG = Logger.getLogger(Transfer.class);

	/**
	 * @Title: objectToMap 
	 * @Description: 将map或javabean转换为列名-文本值的map。
	 * A bean gives one entry per declared non-static field. Null, numbers equal to zero, '\0' and
	 * false count as "not set" and are left out; true is written 1 and a Date as
	 * yyyy-MM-dd HH:mm:ss.
	 * @param object map或javabean
	 * @return Map<String,String>，object为null时为null
	 */
	public static Map<String, String> objectToMap(Object object) {
		if (object == null) {
			return null;
		}
		Map<String, String> map = new HashMap<String, String>();
		if (object instanceof Map) {
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) object).entrySet()) {
				map.put(String.valueOf(entry.getKey()), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
			}
			return map;
		}
		try {
			for (Field field : object.getClass().getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers())) {
					continue;
				}
				field.setAccessible(true);
				String text = toText(field.get(object));
				if (text != null) {
					map.put(field.getName(), text);
				}
			}
		} catch (IllegalAccessException e) {
			LOG.error("Exception", e);
		}
		return map;
	}

	/**
	 * @Title: mapToObject 
	 * @Description: 将map中与字段同名的值转换为字段类型后写入javabean，map为null时不做任何修改
	 * @param map 列名-文本值
	 * @param object javabean
	 */
	public static void mapToObject(Map<String, String> map, Object object) {
		if (map == null) {
			return;
		}
		try {
			for (Field field : object.getClass().getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) || !map.containsKey(field.getName())) {
					continue;
				}
				String text = map.get(field.getName());
				Class<?> type = field.getType();
				field.setAccessible(true);
				if (type == String.class) {
					field.set(object, text);
				} else if (text == null || text.isEmpty()) {
					continue;
				} else if (type == int.class || type == Integer.class) {
					field.set(object, Integer.valueOf(text));
				} else if (type == byte.class || type == Byte.class) {
					field.set(object, Byte.valueOf(text));
				}
			}
		} catch (Exception e) {
			LOG.error("Exception", e);
		}
	}

	/**
	 * 字段值转为文本，未设置的值为null
	 */
	private static String toText(Object value) {
		if (value == null || Boolean.FALSE.equals(value) || Character.valueOf('\0').equals(value)) {
			return null;
		}
		if (value instanceof Number && ((Number) value).doubleValue() == 0) {
			return null;
		}
		if (Boolean.TRUE.equals(value)) {
			return "1";
		}
		if (value instanceof Date) {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date) value);
		}
		return value.toString();
	}
}
