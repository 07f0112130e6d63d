/*
 * Builds an upgrade confirmation dialog whose text is a resource format string filled with a
 * message. The positive button fires fireDoWork and the negative button fires fireCancel, both
 * from BaseDialog. The message starts as a resource string loaded in the constructor, and
 * setMessage can replace it.
 */
package com.huawei.hms.availableupdate;

import android.app.AlertDialog;
import android.content.DialogInterface;

import apkmanager.stringen.v1.H4c5f673a;

import com.huawei.hms.utils.ResourceLoaderUtil;

/**
 * Show upgrade promotion dialog box.
 *
 */
public class UpdateConfirmDialog extends BaseDialog {
    public String message;

    public UpdateConfirmDialog() {
        message = ResourceLoaderUtil.getString(H4c5f673a._se_v1("").intern());
    }

    /**
     * Set confirm message.
     *
     * @param message prompt message
     */
    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public AlertDialog createDialog() {
        String idDesc = H4c5f673a._se_v1("").intern();
        String idDone = H4c5f673a._se_v1("").intern();
        String idCancel = H4c5f673a._se_v1("").intern();
        int msgId = ResourceLoaderUtil.getStringId(idDesc);
        int doneId = ResourceLoaderUtil.getStringId(idDone);
        int cancelId = ResourceLoaderUtil.getStringId(idCancel);

        // getActivity comes from BaseDialog and must be non-null here, since its getString is
        // called on the next line.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), getDialogThemeId());
        // The message is the format argument of the looked-up string, so setMessage only takes
        // effect if called before createDialog.
        builder.setMessage(getActivity().getString(msgId, message));
        builder.setPositiveButton(doneId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                fireDoWork();
            }
        });
        builder.setNegativeButton(cancelId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                fireCancel();
            }
        });
        return builder.create();
    }

}
