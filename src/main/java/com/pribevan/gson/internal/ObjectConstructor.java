/*
 * Declares a callback that produces a new instance of T.
 */
package com.pribevan.gson.internal;

public interface ObjectConstructor<T> {
  public T construct();
}
