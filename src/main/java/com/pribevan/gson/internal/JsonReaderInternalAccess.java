package com.pribevan.gson.internal;

import com.google.gson.stream.JsonReader;

import java.io.IOException;

/**
 * Internal hook into {@link JsonReader} for other classes of the library.
 *
 */
public abstract class JsonReaderInternalAccess {
  /**
   * Not set here; it stays null until other code assigns it.
   */
  public static JsonReaderInternalAccess INSTANCE;

  /**
   * Changes the type of the current {@code name} token to {@code STRING}.
   */
  public abstract void promoteNameToValue(JsonReader reader) throws IOException;
}
