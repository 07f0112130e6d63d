/*
 * Sets each of AudioManager's three ringer modes through RingerModeController against
 * Robolectric's audio service, then reads the mode back from the service. Any other value is
 * refused.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.media.AudioManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RingerModeControllerTest {

    @Test
    public void ringerModeIsSetForTheThreeModesOnly() {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        RingerModeController controller = new RingerModeController(audio);
        for (int mode : new int[]{AudioManager.RINGER_MODE_SILENT, AudioManager.RINGER_MODE_VIBRATE,
                AudioManager.RINGER_MODE_NORMAL}) {
            // A valid mode is answered with an empty string, and the name read afterwards is empty
            // too.
            assertEquals("", controller.setRingerMode(mode));
            assertEquals(mode, audio.getRingerMode());
            assertEquals("", controller.getRingerModeName());
        }
        // 5 is not a ringer mode, so the call returns null and the mode stays at normal, the last
        // one the loop set.
        assertNull(controller.setRingerMode(5));
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
    }
}
