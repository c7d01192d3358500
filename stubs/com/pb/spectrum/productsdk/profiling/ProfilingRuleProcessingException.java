// Stand-in for the host platform's SDK, which can't be had: only the members that the rules call.
package com.pb.spectrum.productsdk.profiling;

/** Thrown by a rule that fails on a row. */
public class ProfilingRuleProcessingException extends Exception {
	public ProfilingRuleProcessingException(Throwable cause) {
		super(cause);
	}
}
