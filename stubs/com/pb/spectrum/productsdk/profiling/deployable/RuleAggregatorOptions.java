// Stand-in for the host platform's SDK, which can't be had: only the members that the rules call.
package com.pb.spectrum.productsdk.profiling.deployable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** One option handed to an aggregator. */
@Retention(RetentionPolicy.RUNTIME)
public @interface RuleAggregatorOptions {
	String optionName();

	String optionValue();
}
