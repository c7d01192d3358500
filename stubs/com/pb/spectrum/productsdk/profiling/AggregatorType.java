// Stand-in for the host platform's SDK, which can't be had: only the members that the rules call.
package com.pb.spectrum.productsdk.profiling;

/** How the host aggregates a rule output field over all rows. */
public enum AggregatorType {
	ValidityAggregator, Frequency, SemanticTypeAggregator, Max, Min
}
