// Stand-in for the street-view engine's request result (not served): the panorama a street request found.
package com.tencent.street;

public class RequestResult {
    public String panoramaId;
}
