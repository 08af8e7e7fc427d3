// Stand-in for packer-ng's PackerNg (not served): this build's package carries no market channel, so
// getMarket answers none (null) and callers use their default.
package com.mcxiaoke.packer.helper;

import android.content.Context;

public class PackerNg {

    public static String getMarket(Context context) {
        return null;
    }
}
