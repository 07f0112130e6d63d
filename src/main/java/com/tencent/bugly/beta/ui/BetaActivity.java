/*
 * Hosts the fragment that UiManager last stored, filling the window content, and applies
 * UiManager.cancelable to outside touches and back presses.
 */
package com.tencent.bugly.beta.ui;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

public class BetaActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(UiManager.cancelable);
        // current must be a Fragment when the activity starts, or the cast fails.
        getFragmentManager().beginTransaction().replace(android.R.id.content, (Fragment) UiManager.current).commit();
    }

    @Override
    public void onBackPressed() {
        // When not cancelable, back is swallowed, so the screen stays until its own button
        // finishes it.
        if (UiManager.cancelable) {
            super.onBackPressed();
        }
    }
}
