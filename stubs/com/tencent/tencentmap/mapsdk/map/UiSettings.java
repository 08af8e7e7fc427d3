// Stand-in for the maker's map SDK's UiSettings (not served): switches for the map's controls (a, b, c);
// the stand-in map draws no controls, so they are only kept.
package com.tencent.tencentmap.mapsdk.map;

public class UiSettings {

    private boolean a;
    private boolean b;
    private boolean c;

    public void a(boolean enabled) {
        a = enabled;
    }

    public void b(boolean enabled) {
        b = enabled;
    }

    public void c(boolean enabled) {
        c = enabled;
    }
}
