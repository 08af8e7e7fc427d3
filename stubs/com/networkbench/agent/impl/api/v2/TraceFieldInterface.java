// Stand-in for the networkbench agent's TraceFieldInterface marker (not served): it has no members the app uses.
package com.networkbench.agent.impl.api.v2;

public interface TraceFieldInterface {
}
