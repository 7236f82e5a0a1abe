package com.zaldator.m18core.bean;

/**
 * A business entity row of the core calls; the same bean as the sales screens'.
 */
public class BeSearchBean extends com.zaldator.m18mobile.model.BeSearchBean {
}
