package com.pribevan.gson;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Context for deserialization that is passed to a custom deserializer during invocation of its
 * {@link JsonDeserializer#deserialize(JsonElement, Type, JsonDeserializationContext)}
 *
 */
public interface JsonDeserializationContext {
  /**
   * Invokes default deserialization on the specified object. Use this from within a custom
   *        {@link JsonDeserializer} to invoke the default deserialization when all you want to do
   *        is perform some pre/post operations (e.g. validation of Json content).
   */
  public <T> T deserialize(JsonElement json, Type typeOfT) throws JsonParseException;
}
