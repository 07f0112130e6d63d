/*
 * Writes each config holder to a Parcel and reads it back through its CREATOR, then checks that
 * fields parsed from the constructor's JSON strings survive the trip. It also checks that
 * SwitchConfig.fromJson accepts null.
 */
package com.meizu.cloud.pushsdk.handler.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.MPushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ConfigHoldersTest {

    /**
     * The parcel is rewound to position 0 before reading; without setDataPosition the creator
     * would start at the end of the written data.
     */
    private <T extends Parcelable> T roundTrip(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }

    @Test
    public void holdersReadTheirJsonAndSurviveAParcel() {
        // The JSON keys are erased alike, so each holder reads its fields from one "" entry
        PushTaskInfo info = roundTrip(new PushTaskInfo("{\"\":9}", "app.pkg", "{\"\":{\"\":1}}", "task", "seq"),
                PushTaskInfo.CREATOR);
        // The count 9 comes from the first JSON argument.
        assertEquals(9, info.getCount());
        assertEquals("app.pkg", info.getPackageName());
        // The nested object in the third argument gives max retries 1, while tag and extra come
        // from the plain "task" and "seq" arguments.
        assertEquals(1, info.getDetail().getConfig().getMaxRetries());
        assertEquals("task", info.getDetail().getPayload().getTag());
        assertEquals("seq", info.getDetail().getPayload().getExtra());

        // StrategyConfig takes its version, 5, from the first JSON and its payload tag from the
        // third argument, "t".
        StrategyConfig strategy = roundTrip(new StrategyConfig("{\"\":5}", "{\"\":{}}", "t", "s"), StrategyConfig.CREATOR);
        assertEquals(5, strategy.getVersion());
        assertEquals("t", strategy.getInfo().getPayload().getTag());

        MessageWrapper wrapper = new MessageWrapper(MessageV3.parse("app.pkg", "100", "t1",
                new MPushMessage("t1", null, null, 0, null, null, Collections.singletonMap("k", "v"))));
        // The priority is set after construction, so this checks that writeToParcel includes it
        // and the copy reads back 3.
        wrapper.setPriority(3);
        MessageWrapper copy = roundTrip(wrapper, MessageWrapper.CREATOR);
        assertEquals(3, copy.getPriority());
        assertEquals("t1", copy.getMessage().getTaskId());
        // The params map given to MPushMessage must reach the copied MessageV3 intact.
        assertEquals("v", copy.getMessage().getParamsMap().get("k"));
        // A null JSON yields a holder whose key is null rather than an exception.
        assertTrue(SwitchConfig.fromJson(null).getKey() == null);
    }
}
