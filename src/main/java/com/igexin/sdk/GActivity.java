/*
 * Activity subclass that adds no behaviour of its own.
 */
package com.igexin.sdk;

import android.app.Activity;

public class GActivity extends Activity {
}
