package com.google.firebase.h;

/**
 * Takes a Class together with a b_2 handler and returns nothing.
 */
public abstract interface d_2 {
  public abstract void a(Class paramClass, b_2 paramHandler);
}
