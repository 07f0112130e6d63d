/*
 * Serializable holder for a sound title, which the message handler resolves into a ringtone URI.
 */
package com.meizu.cloud.pushsdk.notification.model;

import java.io.Serializable;

public class AdvanceSettingEx implements Serializable {
    private String soundTitle;

    public String getSoundTitle() {
        return soundTitle;
    }

    public void setSoundTitle(String soundTitle) {
        this.soundTitle = soundTitle;
    }
}
