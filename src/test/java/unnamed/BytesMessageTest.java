/*
 * Round-trips the protobuf messages BytesMessage and BytesMapMessage through their wire bytes,
 * parsing them back from an InputStream.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.protobuf.ByteString;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class BytesMessageTest {
    @Test
    public void bytesMessageRoundTrips() throws Exception {
        // Cyrillic text makes the payload multi-byte UTF-8.
        ByteString data = ByteString.copyFromUtf8("слово");
        byte[] wire = BytesMessage.newBuilder().setData(data).build().toByteArray();

        assertEquals(data, BytesMessage.parseFrom(new ByteArrayInputStream(wire)).getData());
    }

    @Test
    public void bytesMapMessageRoundTrips() throws Exception {
        // b is put and then removed before build(), so only a reaches the wire.
        byte[] wire = BytesMapMessage.getDefaultInstance().toBuilder()
                .putUniversalRequestMap("a", ByteString.copyFromUtf8("1"))
                .putUniversalRequestMap("b", ByteString.copyFromUtf8("2"))
                .removeUniversalRequestMap("b")
                .build().toByteArray();

        BytesMapMessage parsed = BytesMapMessage.parseFrom(new ByteArrayInputStream(wire));
        assertEquals(ByteString.copyFromUtf8("1"), parsed.getUniversalRequestMapOrThrow("a"));
        // The OrThrow getter throws IllegalArgumentException for a key the map lacks.
        assertThrows(IllegalArgumentException.class, () -> parsed.getUniversalRequestMapOrThrow("b"));
    }
}
