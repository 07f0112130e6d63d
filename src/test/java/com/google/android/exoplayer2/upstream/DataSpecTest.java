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
        DataSpec spec = new DataSpec.Builder().j("http://localhost/media").d(2).c(body)
                .e(Collections.singletonMap("Range", "bytes")).h(100L).g(50L).f("key").b(6).a();
        assertEquals(Uri.parse("http://localhost/media"), spec.a);
        assertEquals(2, spec.c);
        assertArrayEquals(body, spec.d);
        assertEquals("bytes", spec.e.get("Range"));
        assertEquals(100L, spec.g);
        assertEquals(100L, spec.f);
        assertEquals(50L, spec.h);
        assertEquals("key", spec.i);
        assertTrue(spec.d(4));
        assertFalse(spec.d(5));
        // The method names are erased.
        assertEquals("", spec.b());
        assertThrows(IllegalStateException.class, () -> DataSpec.c(4));

        DataSpec part = spec.e(20L);
        assertEquals(120L, part.g);
        assertEquals(30L, part.h);
        assertSame(spec, spec.f(0L, 50L));
        assertEquals(-1L, new DataSpec(spec.a).e(20L).h);
        assertNull(new DataSpec.Builder().i(spec.a).c(new byte[0]).a().d);
        assertEquals(part.g, part.a().a().g);

        assertThrows(IllegalStateException.class, () -> new DataSpec.Builder().a());
        assertThrows(IllegalArgumentException.class, () -> new DataSpec(spec.a, -1L, 10L));
        assertThrows(IllegalArgumentException.class, () -> new DataSpec(spec.a, 0L, 0L));
    }
}
