package com.zaldator.m18mobile;

/** An event posted on the event bus to the app's fragments. */
public class EventMessage {
}
