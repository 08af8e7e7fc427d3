// Stand-in for the wearable support library's WearableActivity (not served): a plain Activity; ambient
// mode is a watch's low-power display, which this host does not have, so enabling it changes nothing.
package android.support.wearable.activity;

import android.app.Activity;

public class WearableActivity extends Activity {

    private boolean ambientEnabled;

    public void setAmbientEnabled() {
        ambientEnabled = true;
    }
}
