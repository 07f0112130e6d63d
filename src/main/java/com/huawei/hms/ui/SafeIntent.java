/*
 * Builds a new instance of this Intent subclass by copying an existing intent through the Intent
 * copy constructor.
 */
package com.huawei.hms.ui;

import android.content.Intent;

public class SafeIntent extends Intent {

    public SafeIntent(Intent intent) {
        super(intent);
    }
}
