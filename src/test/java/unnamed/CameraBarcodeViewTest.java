package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CameraBarcodeViewTest {

    @Test
    public void barcodeViewStopsAtTheErasedWindowServiceName() {
        DartExecutor messenger = new DartExecutor();
        assertThrows(NullPointerException.class,
                () -> new CameraBarcodeView(RuntimeEnvironment.getApplication(), messenger, 7, Map.of()));

        // Its channels (both named "7" once the prefix and suffixes are erased) were set up before the lookup:
        // the method channel, set up last, reaches the half-built view.
        List<Object> replies = new ArrayList<>();
        messenger.send("7", new MethodCall("resume", null), replies::add);
        assertEquals(Collections.singletonList(null), replies);
        assertThrows(NullPointerException.class, () -> messenger.send("7", new MethodCall("", null), replies::add));
    }
}
