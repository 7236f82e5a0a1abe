package com.zaldator.m18mobile;

/**
 * Posted when a saved transaction has been loaded into the form, so it may now be sent by mail.
 */
public class ShowEmailEvent {
}
