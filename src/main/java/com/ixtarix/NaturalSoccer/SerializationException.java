/*
 * A runtime exception whose message can grow a trace: each addTrace call appends a line, and
 * getMessage returns the base message, a "Serialization trace:" header and those lines.
 */
package com.ixtarix.NaturalSoccer;

/** Indicates an error during serialization. */
public final class SerializationException extends RuntimeException {

    /**
     * Null until the first addTrace.
     */
    private StringBuffer serializationTrace;

    public SerializationException() {
    }

    public SerializationException(String message, Throwable cause) {
    	super(message, cause);
    }

    public SerializationException(String message) {
    	super(message);
    }

    public SerializationException(Throwable cause) {
        // Gives an empty message, so with a trace "a" getMessage returns "Serialization trace:\na"
        // with no leading newline.
        super("", cause);
    }

    /** Returns the original exception message, plus the serialization trace, if any. The serialization trace shows where the
     * exception occurred. */
    @Override
    public final String getMessage() {
        if (serializationTrace == null) {
            return super.getMessage();
        }
        StringBuffer buffer = new StringBuffer(512);
        if (super.getMessage() != null) buffer.append(super.getMessage());
        // A newline separates the trace only from a non-empty base message.
        if (buffer.length() > 0) {
            buffer.append('\n');
        }
        buffer.append("Serialization trace:");
        buffer.append(serializationTrace);
        return buffer.toString();
    }

    public final void addTrace(String info) {
        if (info == null) {
            throw new IllegalArgumentException("info cannot be null.");
        }

        if (serializationTrace == null) {
            serializationTrace = new StringBuffer(512);
        }
        serializationTrace.append('\n');
        serializationTrace.append(info);
    }
}
