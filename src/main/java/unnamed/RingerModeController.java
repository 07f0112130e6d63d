/*
 * Translates between AudioManager ringer mode constants and name strings, either reading the
 * current mode or setting a new one. Any value other than the normal, vibrate and silent constants
 * yields null.
 */
package unnamed;

import android.media.AudioManager;

import apkmanager.stringen.v1.H4c5f673a;

public class RingerModeController {
    public final AudioManager audioManager;
    public final String silentMode = H4c5f673a._se_v1("").intern();
    public final String vibrateMode = H4c5f673a._se_v1("").intern();
    public final String normalMode = H4c5f673a._se_v1("").intern();

    public RingerModeController(AudioManager audioManager) {
        this.audioManager = audioManager;
    }

    public String getRingerModeName() {
        String ringerMode = null;

        // Any mode outside the three handled constants falls to default and leaves the result
        // null.
        switch (this.audioManager.getRingerMode()) {
            case AudioManager.RINGER_MODE_NORMAL: {
                ringerMode = H4c5f673a._se_v1("").intern();
                break;
            }

            case AudioManager.RINGER_MODE_VIBRATE: {
                ringerMode = H4c5f673a._se_v1("").intern();
                break;
            }

            case AudioManager.RINGER_MODE_SILENT: {
                ringerMode = H4c5f673a._se_v1("").intern();
                break;
            }
            default:
                break;
        }

        return ringerMode;
    }

    /**
     * Only the three known constants reach AudioManager.setRingerMode. For example,
     * RINGER_MODE_VIBRATE (1) is applied and its name returned, while 5 changes nothing and
     * returns null.
     */
    public String setRingerMode(int ringerMode) {
        String newRingerModeName = null;
        switch (ringerMode) {
            case AudioManager.RINGER_MODE_NORMAL: {
                this.audioManager.setRingerMode(ringerMode);
                newRingerModeName = H4c5f673a._se_v1("").intern();
                break;
            }

            case AudioManager.RINGER_MODE_VIBRATE: {
                this.audioManager.setRingerMode(ringerMode);
                newRingerModeName = H4c5f673a._se_v1("").intern();
                break;
            }

            case AudioManager.RINGER_MODE_SILENT: {
                this.audioManager.setRingerMode(ringerMode);
                newRingerModeName = H4c5f673a._se_v1("").intern();
                break;
            }
            default:
                break;
        }

        // Callers must handle null, which means the requested mode was not applied.
        return newRingerModeName;
    }
}
