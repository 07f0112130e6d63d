/*
 * Checks that running an FFmpegSessionTask calls the session's own complete callback and then the
 * global one set on FFmpegKitConfig, even though the first throws, and that the throw is logged
 * exactly once as an error. tearDown clears the global callback so it cannot reach later tests.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import com.arthenica.ffmpegkit.FFmpegKitConfig;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FFmpegSessionTaskTest {

    @After
    public void tearDown() {
        FFmpegKitConfig.enableFFmpegSessionCompleteCallback(null);
    }

    @Test
    public void runCallsTheSessionCallbackThenTheGlobalOneEvenWhenTheFirstThrows() {
        List<FFmpegSession> calls = new ArrayList<>();
        FFmpegSession session = new FFmpegSession(s -> {
            calls.add(s);
            throw new IllegalStateException("session callback failed");
        });
        // The global callback appends to the same list, so two entries of the same session show
        // that both callbacks ran, session first.
        FFmpegKitConfig.enableFFmpegSessionCompleteCallback(calls::add);

        new FFmpegSessionTask(session).run();

        assertEquals(List.of(session, session), calls);
        // The failure is logged once; its erased format string leaves the description out.
        // (Other jobs' background threads may log their own errors meanwhile.)
        assertEquals(1, ShadowLog.getLogs().stream().filter(item -> item.type == Log.ERROR && item.msg.isEmpty()).count());
    }
}
