package com.zaldator.m18mobile;

/** Thrown when a reader finds no barcode in an image. */
public abstract class NotFoundBaseException extends Exception {

    /** The empty stack trace of the shared instances that subclasses throw. */
    protected static final StackTraceElement[] NO_TRACE = new StackTraceElement[0];
}
