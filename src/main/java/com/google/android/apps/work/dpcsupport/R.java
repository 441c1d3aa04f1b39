package com.google.android.apps.work.dpcsupport;

public final class R {
  private R() {}
}
