package de.elronex.tt_tagebuch;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "de.elronex.tt_tagebuch";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 16;
  public static final String VERSION_NAME = "1.6.1";
  public static final String BACKEND_BASE_URL = "https://backend.example";
  public static final String SOCKET_BASE_URL = "wss://backend.example:3051";
}
