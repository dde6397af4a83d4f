package com.ads.agile.AgileCrashAnalytic.utils;

/**
 * Subclass of AgileCrashReporterException, so catching that type also catches this one, and
 * toString returns only the message.
 */
public class AgileCrashReporterNotInitializedException extends AgileCrashReporterException {

    public static final long serialVersionUID = 1L;

    /** Construct a new crash reporter not initialized exception. */
    public AgileCrashReporterNotInitializedException() {}

    /**
     * Construct a new crash reporter not initialized exception with the given message.
     * @param detailMessage the detail message for the exception
     */
    public AgileCrashReporterNotInitializedException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * Construct a new crash reporter not initialized exception with the given message and cause.
     * @param detailMessage the detail message for the exception
     * @param throwable the cause for the exception
     */
    public AgileCrashReporterNotInitializedException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    /**
     * Construct a new crash reporter not initialized exception with the given cause.
     * @param throwable the cause for the exception
     */
    public AgileCrashReporterNotInitializedException(Throwable throwable) {
        // The message becomes the cause's toString(), or null when the cause is null.
        super(throwable);
    }

}
