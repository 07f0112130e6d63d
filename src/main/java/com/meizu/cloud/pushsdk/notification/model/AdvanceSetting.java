package com.meizu.cloud.pushsdk.notification.model;

import java.io.Serializable;

public class AdvanceSetting implements Serializable {
    private final NotifyType notifyType = new NotifyType();

    public NotifyType getNotifyType() {
        return notifyType;
    }

    public static class NotifyType implements Serializable {
        private boolean sound = true;
        private boolean lights = true;
        private boolean vibrate = true;

        public void setSound(boolean sound) {
            this.sound = sound;
        }

        public void setLights(boolean lights) {
            this.lights = lights;
        }

        public void setVibrate(boolean vibrate) {
            this.vibrate = vibrate;
        }

        public int getDefaults() {
            return (sound ? android.app.Notification.DEFAULT_SOUND : 0)
                    | (lights ? android.app.Notification.DEFAULT_LIGHTS : 0)
                    | (vibrate ? android.app.Notification.DEFAULT_VIBRATE : 0);
        }
    }
}
