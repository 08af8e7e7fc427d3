// Stand-in for the networkbench agent's NBSInstrumented marker annotation (not served): it does nothing.
package com.networkbench.agent.impl.instrumentation;

public @interface NBSInstrumented {
}
