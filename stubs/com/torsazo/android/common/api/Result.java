// Stand-in for the platform services' API result (not served): a result carries its status.
package com.torsazo.android.common.api;

public interface Result {
    Status getStatus();
}
