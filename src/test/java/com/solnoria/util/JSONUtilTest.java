/*
 * Checks JSONUtil: toList maps each object of a JSON array onto a Row by field name, and toMap
 * reads a JSON object into a map whose number compares equal to an Integer 2.
 */
package com.solnoria.util;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.Test;

public class JSONUtilTest {

	/**
	 * Public fields named like the JSON keys, which toList fills.
	 */
	public static class Row {
		public String h2;
		public String src;
	}

	@Test
	public void toListMakesBeansAndToMapMakesAMap() throws Exception {
		List<?> rows = JSONUtil.getInstance().toList("[{\"h2\":\"a\",\"src\":\"x.gif\"},{\"h2\":\"b\"}]", Row.class);
		assertEquals(2, rows.size());
		assertEquals("x.gif", ((Row) rows.get(0)).src);
		assertEquals("b", ((Row) rows.get(1)).h2);
		Map<?, ?> map = JSONUtil.getInstance().toMap("{\"page\":2,\"id\":\"gif\"}");
		assertEquals(2, map.get("page"));
		assertEquals("gif", map.get("id"));
	}
}
