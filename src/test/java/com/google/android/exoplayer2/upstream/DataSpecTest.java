/*
 * Checks DataSpec's builder, accessors and range arithmetic. Fields set on the builder read back,
 * flags are tested as bit masks, and subrange moves the start forward while shortening a known
 * length. A missing URI, a negative position or a length below -1 is refused.
 */
package com.google.android.exoplayer2.upstream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataSpecTest {

    @Test
    public void dataRequestSpec() {
        byte[] body = {1, 2};
        DataSpec spec = new DataSpec.Builder().setUri("http://localhost/media").setHttpMethod(2).setHttpBody(body)
                .setHttpRequestHeaders(Collections.singletonMap("Range", "bytes")).setPosition(100L).setLength(50L).setKey("key").setFlags(6).build();
        assertEquals(Uri.parse("http://localhost/media"), spec.uri);
        assertEquals(2, spec.httpMethod);
        assertArrayEquals(body, spec.httpBody);
        assertEquals("bytes", spec.httpRequestHeaders.get("Range"));
        assertEquals(100L, spec.position);
        // With nothing else set, absoluteStreamPosition matches position, 100.
        assertEquals(100L, spec.absoluteStreamPosition);
        assertEquals(50L, spec.length);
        assertEquals("key", spec.key);
        // Flags 6 is binary 110, so testing 4 succeeds, while testing 5 fails because 6 & 5 is 4,
        // not 5.
        assertTrue(spec.isFlagSet(4));
        assertFalse(spec.isFlagSet(5));
        // The method names are erased.
        assertEquals("", spec.getHttpMethodString());
        // An httpMethod value of 4 is refused with IllegalStateException rather than given a
        // string.
        assertThrows(IllegalStateException.class, () -> DataSpec.getStringForHttpMethod(4));

        // subrange(20) on position 100 and length 50 gives position 120 and length 50 - 20 = 30.
        DataSpec part = spec.subrange(20L);
        assertEquals(120L, part.position);
        assertEquals(30L, part.length);
        // subrange(0, 50) asks for the spec's own range, so the same instance comes back.
        assertSame(spec, spec.subrange(0L, 50L));
        // A spec built from a URI alone has unknown length -1, and subrange keeps it at -1 instead
        // of subtracting.
        assertEquals(-1L, new DataSpec(spec.uri).subrange(20L).length);
        // An empty body array is stored as null.
        assertNull(new DataSpec.Builder().setUri(spec.uri).setHttpBody(new byte[0]).build().httpBody);
        // buildUpon carries the fields over, so building at once keeps position 120.
        assertEquals(part.position, part.buildUpon().build().position);

        assertThrows(IllegalStateException.class, () -> new DataSpec.Builder().build());
        // Position -1 and length -2 are rejected, while length 0 is accepted, and subrange(50) on
        // length 50 leaves 0.
        assertThrows(IllegalArgumentException.class, () -> new DataSpec(spec.uri, -1L, 10L));
        assertThrows(IllegalArgumentException.class, () -> new DataSpec(spec.uri, 0L, -2L));
        assertEquals(0L, new DataSpec(spec.uri, 0L, 0L).length);
        assertEquals(0L, spec.subrange(50L).length);
    }
}
