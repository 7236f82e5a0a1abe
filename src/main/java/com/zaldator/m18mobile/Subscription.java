/*
 * Declares two operations: request, taking a long count, and cancel.
 */
package com.zaldator.m18mobile;

public interface Subscription {
  void request(long n);
  void cancel();
}
