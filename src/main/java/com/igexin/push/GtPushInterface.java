/*
 * Entry point that takes a Bundle and reports whether loading succeeded.
 */
package com.igexin.push;

import android.os.Bundle;

public interface GtPushInterface {

    boolean loadSdk(Bundle bundle);
}
