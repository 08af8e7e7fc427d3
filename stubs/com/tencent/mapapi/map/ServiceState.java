// Stand-in for the maker's older map SDK's service state (not served): the states of a request to a map
// service.
package com.tencent.mapapi.map;

public final class ServiceState {

    private ServiceState() {
    }

    public enum RequestState {
        SUCCESS, FAIL, TRYING
    }
}
