/*
 * Requires each options builder to give value objects. Two builds are distinct yet equal, and the
 * hash equals Arrays.hashCode of the default field values in the order given. Adding to the list
 * from getHintedLanguages changes equality and hash, so the built object must keep that list
 * itself.
 */
package com.google.firebase.ml.vision;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;

public class VisionOptionsTest {

    @Test
    public void buildersGiveEqualOptionsHashedFromTheirDefaults() {
        assertOptions(() -> new com.google.firebase.ml.vision.d.a_2.Builder().build(), 10, 1, false);
        assertOptions(() -> new com.google.firebase.ml.vision.e.a_2.Builder().build(), List.of(), false);
        assertOptions(() -> new com.google.firebase.ml.vision.g.a_2.Builder().build(), 0.5f, false);
        assertOptions(() -> new com.google.firebase.ml.vision.g.b_2.Builder().build(), 0.5f);
        assertOptions(() -> new com.google.firebase.ml.vision.h.a_2.Builder().build(), 1, false, false);
        assertOptions(() -> new com.google.firebase.ml.vision.i.a_2.Builder().build(), List.of(), 1, false);
    }

    @Test
    public void hintedLanguagesTakePartInEqualsAndHashCode() {
        // The language is added after building, through the getter's list.
        com.google.firebase.ml.vision.e.a_2 text = new com.google.firebase.ml.vision.e.a_2.Builder().build();
        text.getHintedLanguages().add("hi");
        assertNotEquals(new com.google.firebase.ml.vision.e.a_2.Builder().build(), text);
        // Expected hash with the added language: its list first, then the flag, matching the
        // default order used in assertOptions.
        assertEquals(Arrays.hashCode(new Object[]{List.of("hi"), false}), text.hashCode());
        com.google.firebase.ml.vision.i.a_2 cloud = new com.google.firebase.ml.vision.i.a_2.Builder().build();
        cloud.getHintedLanguages().add("en");
        assertNotEquals(new com.google.firebase.ml.vision.i.a_2.Builder().build(), cloud);
        assertEquals(Arrays.hashCode(new Object[]{List.of("en"), 1, false}), cloud.hashCode());
    }

    /**
     * Calls the supplier twice to get two separate objects. It checks value equality, reflexive
     * equality, inequality to null and to a plain Object, and a hash equal to Arrays.hashCode of
     * the defaults.
     */
    private static void assertOptions(Supplier<Object> builder, Object... defaults) {
        Object built = builder.get();
        Object again = builder.get();
        assertNotSame(built, again);
        assertEquals(built, again);
        assertEquals(built, built);
        assertEquals(Arrays.hashCode(defaults), built.hashCode());
        assertEquals(built.hashCode(), again.hashCode());
        assertNotEquals(built, null);
        assertNotEquals(built, new Object());
    }
}
