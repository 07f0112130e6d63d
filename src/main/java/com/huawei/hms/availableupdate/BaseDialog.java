/*
 * Base for update prompts shown as AlertDialogs. show stores the activity and callback, then
 * builds the dialog through the subclass's createDialog and shows it. Subclasses report the user's
 * choice through fireDoWork and fireCancel, which do nothing when no callback was given.
 */
package com.huawei.hms.availableupdate;

import android.app.Activity;
import android.app.AlertDialog;

public abstract class BaseDialog {

    public interface Callback {

        void onDoWork(BaseDialog dialog);

        void onCancel(BaseDialog dialog);
    }

    private Activity activity;
    private Callback callback;
    private AlertDialog dialog;

    public abstract AlertDialog createDialog();

    public void show(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
        // The activity is stored first, so createDialog can read it through getActivity.
        dialog = createDialog();
        dialog.show();
    }

    public Activity getActivity() {
        return activity;
    }

    public int getDialogThemeId() {
        return android.R.style.Theme_DeviceDefault_Light_Dialog_Alert;
    }

    public void fireDoWork() {
        if (callback != null) {
            callback.onDoWork(this);
        }
    }

    public void fireCancel() {
        if (callback != null) {
            callback.onCancel(this);
        }
    }
}
