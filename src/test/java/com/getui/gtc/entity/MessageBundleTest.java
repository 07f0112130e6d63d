/*
 * Checks MessageBundle's JSON round trip. A bundle read from a map holding an empty item array has
 * no items and survives toJson followed by fromMap, but once an item is added the re-read yields
 * null.
 */
package com.getui.gtc.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageBundleTest {

    @Test
    public void bundleRoundTripsOnlyWhileNoItemMeetsTheErasedKeys() {
        MessageBundle empty = MessageBundle.fromMap(Collections.singletonMap("", "{\"\":[]}"));
        assertEquals(0, empty.items.size());
        assertEquals(0, MessageBundle.fromMap(Collections.singletonMap("", empty.toJson())).items.size());

        MessageBundle.MessageItem item = new MessageBundle.MessageItem();
        item.seq = 5;
        item.target = "5";
        // The item goes in under the same number as its seq, 5.
        empty.items.put(5, item);
        assertEquals("{\"\":\"5\"}", item.toJson());
        // fromMap returns null, not a partial bundle, for the JSON of a bundle holding an item.
        assertNull(MessageBundle.fromMap(Collections.singletonMap("", empty.toJson())));
    }
}
