// Stand-in for the zxing Android client's scanning screen (not served): scanning needs a camera preview,
// which this stand-in does not have, so the screen closes at once with RESULT_CANCELED and no code.
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    private static final String EXTRA_TITLE = "title";

    /** Opens the scanning screen with its title; the scan comes back to onActivityResult with requestCode. */
    public static void a(Activity activity, String title, int requestCode) {
        Intent intent = new Intent(activity, CaptureActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        setResult(RESULT_CANCELED);
        finish();
    }
}
