// Stand-in for the maker's map SDK's MapActivity (not served): the base screen of a screen holding a map.
package com.tencent.tencentmap.mapsdk.map;

import android.app.Activity;

public class MapActivity extends Activity {
}
