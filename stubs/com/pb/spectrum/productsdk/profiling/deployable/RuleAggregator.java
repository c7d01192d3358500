// Stand-in for the host platform's SDK, which can't be had: only the members that the rules call.
package com.pb.spectrum.productsdk.profiling.deployable;

import com.pb.spectrum.productsdk.profiling.AggregatorType;
import com.pb.spectrum.productsdk.profiling.ChartsType;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** One aggregate that the host computes over the values of the rule output field ruleFieldName. */
@Retention(RetentionPolicy.RUNTIME)
public @interface RuleAggregator {
	String aggregatorName();

	AggregatorType aggregatorType();

	String ruleFieldName();

	ChartsType chartType() default ChartsType.None;

	String labelId() default "";

	String groupName() default "";

	String description() default "";

	RuleAggregatorOptions[] options() default {};
}
