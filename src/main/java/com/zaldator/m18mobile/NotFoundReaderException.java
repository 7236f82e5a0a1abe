package com.zaldator.m18mobile;

/** Exception kept as a single shared instance without a stack trace. */
public final class NotFoundReaderException extends NotFoundBaseException {

    public static final NotFoundReaderException INSTANCE = new NotFoundReaderException();

    static {
        // Set once at class load. Every throw reuses this instance, so its trace never shows the
        // frames of the code that throws it.
        INSTANCE.setStackTrace(NO_TRACE);
    }

    /** Returns a singleton {@link NotFoundReaderException}. */
    public static NotFoundReaderException getNotFoundInstance() {
        return INSTANCE;
    }
}
