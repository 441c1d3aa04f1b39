package com.google.firebase.i;

/**
 * A single no-argument get() that yields an Object.
 */
public abstract interface a_2 {
  public abstract Object get();
}
