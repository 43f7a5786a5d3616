/*
 * Checks two helpers of an analytics library. Log level parsing falls back to none, and map
 * deserialisation returns an empty map instead of failing on bytes that are not a serialised map.
 */
package com.appodeal.ads.services.stack_analytics.event_service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventServiceTest {
    @Test
    public void parseFallsBackToNone() {
        assertEquals(LogLevel.debug, LogLevel.Companion.parse("debug"));
        // Parsing is case-sensitive, so "Debug" and null both fall back to none.
        assertEquals(LogLevel.none, LogLevel.Companion.parse("Debug"));
        assertEquals(LogLevel.none, LogLevel.Companion.parse(null));
    }

    @Test
    public void deserializeMapReadsAMapAndIgnoresJunk() throws Exception {
        HashMap<String, Object> map = new HashMap<>();
        map.put("event", "start");
        // A HashMap written with standard Java serialisation must read back as an equal map.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(map);
        }

        assertEquals(map, EventMapSerializerKt.deserializeMap(bytes.toByteArray()));
        // Three arbitrary bytes are not a valid stream, and they must give an empty map rather
        // than throw.
        Map<String, Object> junk = EventMapSerializerKt.deserializeMap(new byte[] {1, 2, 3});
        assertTrue(junk.isEmpty());
    }
}
