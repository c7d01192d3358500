// Stand-in for the host platform's SDK, which can't be had: only the members that the rules call.
package com.pb.spectrum.productsdk.profiling.rule;

/** What the host loads from the plug-in: it hands out a rule per run. */
public interface ProfilingRuleFactory {
	ProfilingRule newInstance();
}
