// Stand-in for the host platform's SDK, which can't be had: only the members that the rules call.
package com.g1.dcg.server.perfmon;

/** A named timer of the host's: it adds up the time between each start and stop. */
public class Monitor {
	private final String name;
	private long started;
	private long totalNanos;

	Monitor(String name) {
		this.name = name;
	}

	public void start() {
		started = System.nanoTime();
	}

	public void stop() {
		totalNanos += System.nanoTime() - started;
	}
}
