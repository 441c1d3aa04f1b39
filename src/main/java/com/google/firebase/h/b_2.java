package com.google.firebase.h;

/**
 * Callback with one method that receives a value and returns nothing.
 */
public abstract interface b_2 {
  public abstract void a(com.google.firebase.events.Event paramValue);
}
