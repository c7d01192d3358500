// Stand-in for the host platform's SDK, which can't be had: only the members that the rules call.
package com.g1.dcg.server.perfmon;

/** Hands out the host's timers. */
public class MonitorFactory {
	public static Monitor createMonitor(String name) {
		return new Monitor(name);
	}
}
