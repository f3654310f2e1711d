package com.pribevan.gson;

import com.google.gson.FieldAttributes;

/**
 * A strategy definition that is used to decide whether a field or class should be serialized or
 * deserialized as part of the JSON output/input.
 *
 */
public interface ExclusionStrategy {

  /**
   * @param f the field object that is under test
   * @return true if this field should be skipped; false otherwise
   */
  public boolean shouldSkipField(FieldAttributes f);

  /**
   * @param clazz the class object that is under test
   * @return true if this class should be skipped; otherwise false
   */
  public boolean shouldSkipClass(Class<?> clazz);
  
}
