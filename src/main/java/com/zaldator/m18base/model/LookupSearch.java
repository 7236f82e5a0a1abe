package com.zaldator.m18base.model;

/**
 * One row that a lookup search returns and a lookup field may select.
 */
public class LookupSearch {
}
