package unnamed;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;

public final class BytesMessage extends GeneratedMessageLite<BytesMessage, BytesMessage.Builder> implements MessageLiteOrBuilder {
    public static final BytesMessage getDefaultInstance() {
        return defaultInstance;
    }
    private static final BytesMessage defaultInstance;

    public static BytesMessage.Builder newBuilder() {
        return (BytesMessage.Builder)defaultInstance.createBuilder();
    }

    public final static class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    BytesMessage, BytesMessage.Builder> implements
            MessageLiteOrBuilder {
        private Builder() {
            super(defaultInstance);
        }

        /**
         * @param value The data to set.
         * @return This builder for chaining.
         */
        public Builder setData(ByteString value) {
            copyOnWrite();
            ((BytesMessage)this.instance).setData(value);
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
                return new BytesMessage();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                        "data_",
                };
                String info =
                        "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\n";
                return newMessageInfo(defaultInstance, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return defaultInstance;
            }
            case GET_PARSER: {
                Parser<BytesMessage> parser = PARSER;
                if (parser == null) {
                    synchronized (BytesMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<BytesMessage>(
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

    public static BytesMessage parseFrom(InputStream stream) throws IOException {
        return GeneratedMessageLite.parseFrom(defaultInstance, stream);
    }

    private ByteString data_ = ByteString.EMPTY;

    private void setData(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }

        data_ = value;
    }

    /**
     * @return The data.
     */
    public ByteString getData() {
        return data_;
    }
    private BytesMessage() {
        data_ = ByteString.EMPTY;
    }

    private static volatile Parser<BytesMessage> PARSER;
    static {
        defaultInstance = new BytesMessage();
        GeneratedMessageLite.registerDefaultInstance(
                BytesMessage.class, defaultInstance);
    }
}
