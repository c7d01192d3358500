// Stand-in for the host platform's SDK, which can't be had: only the members that the rules call.
package com.pb.spectrum.productsdk.profiling;

/** How the host charts an aggregate. */
public enum ChartsType {
	Donut, Frequency, Pattern, Widget, None
}
