package com.pribevan.gson;

import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * Context for serialization that is passed to {@link JsonSerializer#serialize} and
 * {@link JsonSerializer#serialize}
 *
 */
public interface JsonSerializationContext {
  /**
   * Invokes default serialization on the specified object.
   *
   * @param src the object that needs to be converted to Json.
   * @return a JsonElement corresponding to the specified object.
   */
  public JsonElement serialize(Object src);

  /**
   * Invokes default serialization on the specified object passing the specified type information
   * @param src the object that needs to be converted to Json.
   * @param typeOfSrc the actual type (fully genericized version) of the source object.
   * @return a JsonElement corresponding to the specified object.
   */
  public JsonElement serialize(Object src, Type typeOfSrc);
}
