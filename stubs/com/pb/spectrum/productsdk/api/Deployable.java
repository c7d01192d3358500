// Stand-in for the host platform's SDK, which can't be had: only the members that the rules call.
package com.pb.spectrum.productsdk.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a class that the host deploys, under the given name. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Deployable {
	String name();
}
