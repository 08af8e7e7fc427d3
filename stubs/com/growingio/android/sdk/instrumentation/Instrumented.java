// Stand-in for the GrowingIO SDK's Instrumented marker annotation (not served): it marks code and does nothing.
package com.growingio.android.sdk.instrumentation;

public @interface Instrumented {
}
