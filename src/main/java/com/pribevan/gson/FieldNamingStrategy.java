package com.pribevan.gson;

import java.lang.reflect.Field;

/**
 * An interface that allows custom mapping from {@link Field} objects to JSON member name.
 *
 */
public interface FieldNamingStrategy {

  /**
   * Translates the field name into its JSON field name representation.
   *
   * @param f the created Field object
   * @return the translated field name.
   */
  public String translateName(Field f);

}
