package unnamed;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MapEntryLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public final class BytesMapMessage extends GeneratedMessageLite<BytesMapMessage, BytesMapMessage.Builder> implements MessageLiteOrBuilder {
    public static final BytesMapMessage getDefaultInstance() {
        return defaultInstance;
    }
    private static final BytesMapMessage defaultInstance;

    private Map<String, ByteString> getMutableMap() {
        return ensureMutableMap();
    }
    public final static class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    BytesMapMessage, BytesMapMessage.Builder> implements
            MessageLiteOrBuilder {
        private Builder() {
            super(defaultInstance);
        }

        public Builder putUniversalRequestMap(
                String key,
                ByteString value) {
            key.getClass();
            value.getClass();
            copyOnWrite();
            ((BytesMapMessage)this.instance).getMutableMap().put(key, value);
            return this;
        }

        public Builder removeUniversalRequestMap(String key) {
            key.getClass();
            copyOnWrite();
            ((BytesMapMessage)this.instance).getMutableMap().remove(key);
            return this;
        }

    }
    @Override
    @SuppressWarnings("unchecked")
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new BytesMapMessage();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                        "universalRequestMap_",
                        MapDefaultHolder.defaultEntry,
                };
                String info =
                        "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0001\u0000\u0000\u00012";
                return newMessageInfo(defaultInstance, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return defaultInstance;
            }
            case GET_PARSER: {
                Parser<BytesMapMessage> parser = PARSER;
                if (parser == null) {
                    synchronized (BytesMapMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<BytesMapMessage>(
                                            defaultInstance);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
        }
        throw new UnsupportedOperationException();
    }

    private static final class MapDefaultHolder {
        static final MapEntryLite<
                String, ByteString> defaultEntry =
                MapEntryLite
                        .<String, ByteString>newDefaultInstance(
                                WireFormat.FieldType.STRING,
                                "",
                                WireFormat.FieldType.BYTES,
                                ByteString.EMPTY);
    }
    public static BytesMapMessage parseFrom(InputStream stream) throws IOException {
        return GeneratedMessageLite.parseFrom(defaultInstance, stream);
    }

    private MapFieldLite<String, ByteString> universalRequestMap_;
    private MapFieldLite<String, ByteString>
    internalGetUniversalRequestMap() {
        return universalRequestMap_;
    }

    private MapFieldLite<String, ByteString>
    ensureMutableMap() {
        if (!universalRequestMap_.isMutable()) {
            universalRequestMap_ = universalRequestMap_.mutableCopy();
        }
        return universalRequestMap_;
    }

    public ByteString getUniversalRequestMapOrThrow(
            String key) {
        key.getClass();
        Map<String, ByteString> map =
                internalGetUniversalRequestMap();
        if (!map.containsKey(key)) {
            throw new IllegalArgumentException();
        }
        return map.get(key);
    }

    private BytesMapMessage() {
        universalRequestMap_ = MapFieldLite.emptyMapField();
    }

    private static volatile Parser<BytesMapMessage> PARSER;
    static {
        defaultInstance = new BytesMapMessage();
        GeneratedMessageLite.registerDefaultInstance(
                BytesMapMessage.class, defaultInstance);
    }
}
