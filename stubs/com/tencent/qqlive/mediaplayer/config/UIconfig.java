// Stand-in for the qqlive player SDK's UIconfig (not served), in the short field names the older UIManager
// reads: `a` is the scheme and `b` the switches (`b.a`: the player UI is on; `b.r`: the newer recommendation
// page). It is the built player's UIconfig under this name: its schemes and click kinds are that one's.
package com.tencent.qqlive.mediaplayer.config;

public class UIconfig extends edu.velnero.tinyplayer.uicontroller.UIconfig {

    public static SCHEME a = currentScheme;

    public static a b = new a();

    public static class a {
        public boolean a = config.enabled;
        public boolean r;
    }
}
