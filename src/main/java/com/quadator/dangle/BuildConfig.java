package com.quadator.dangle;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
