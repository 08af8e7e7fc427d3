// Stand-in for the maker's location SDK's TencentLocation (not served): a fix's latitude (b), longitude (c),
// province (e), city (f), district (g), town (h) and street (i).
package com.tencent.map.geolocation;

public interface TencentLocation {

    double b();

    double c();

    String e();

    String f();

    String g();

    String h();

    String i();
}
