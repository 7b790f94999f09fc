package com.galrero.mhdcx.protocol;

/**
 * A reply handed to the screens: an error code (0 or more is success), the error text and the
 * reply body.
 */
public final class MessageResult {
    public int errorCode;
    public String errorMessage;
    public Payload payload;

    public MessageResult() {
        errorMessage = "";
        payload = new Payload();
    }

    // Clears the code, the text and the body; the body keeps its storage.
    public final void reset() {
        errorCode = 0;
        errorMessage = "";
        payload.length = 0;
    }

    // A copy that stays valid while this result is reused.
    public final MessageResult getResult() {
        MessageResult result = new MessageResult();
        result.errorCode = errorCode;
        result.errorMessage = errorMessage;
        result.payload.append(payload.data, 0, payload.length);
        return result;
    }

    /**
     * The body bytes; data always holds at least one byte past length.
     */
    public static final class Payload {
        public byte[] data = new byte[1];
        public int length;

        public final void append(byte[] source, int offset, int count) {
            if (count <= 0) {
                return;
            }
            if (length + count + 1 > data.length) {
                byte[] grown = new byte[Math.max(data.length * 2, length + count + 1)];
                System.arraycopy(data, 0, grown, 0, length);
                data = grown;
            }
            System.arraycopy(source, offset, data, length, count);
            length += count;
        }
    }
}
