// Stand-in for the host platform's SDK, which can't be had: only the members that the rules call.
package com.pb.spectrum.productsdk.profiling;

/** The type of a rule output field. */
public enum ProfilingRuleOutputFieldType {
	String, Integer
}
