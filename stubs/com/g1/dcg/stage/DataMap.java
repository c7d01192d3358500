// Stand-in for the host platform's SDK, which can't be had: only the members that the rules call.
package com.g1.dcg.stage;

import java.util.LinkedHashMap;

/** One row: column name to value. */
public class DataMap extends LinkedHashMap<String, Object> {
}
