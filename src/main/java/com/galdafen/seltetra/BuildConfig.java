package com.galdafen.seltetra;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
