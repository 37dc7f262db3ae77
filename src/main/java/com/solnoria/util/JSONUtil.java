/*
 * Turns JSON text into Java collections through one static Jackson ObjectMapper, giving either an
 * ArrayList whose elements are bound to a given class or a Map. getInstance creates the single
 * instance lazily, without any locking.
 */
package com.solnoria.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.type.TypeFactory;

/**
 * JSON转换工具
 *
 */
public class JSONUtil {
	public static ObjectMapper mapper = new ObjectMapper();
	private static JSONUtil jsonUtil = null;

	private JSONUtil() {

	}

	public static JSONUtil getInstance() {
		if (jsonUtil == null) {
			jsonUtil = new JSONUtil();
		}
		return jsonUtil;
	}

	public List<?> toList(String json, Class<?> bean) throws Exception {
		return mapper.readValue(json, TypeFactory.collectionType(ArrayList.class, bean));
	}

	/**
	 * 把JSON转换成Map
	 */
	public Map<?, ?> toMap(String json) throws Exception {
		return mapper.readValue(json, Map.class);
	}
}
