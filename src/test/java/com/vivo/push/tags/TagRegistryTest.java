/*
 * Checks that the shared TagRegistry instance starts with no tags, as seen through both getTags
 * and hasTags.
 */
package com.vivo.push.tags;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TagRegistryTest {

    @Test
    public void registryStartsEmpty() {
        assertTrue(TagRegistry.getInstance().getTags().isEmpty());
        assertFalse(TagRegistry.getInstance().hasTags());
    }
}
