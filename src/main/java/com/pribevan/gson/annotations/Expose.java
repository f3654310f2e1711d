package com.pribevan.gson.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * An annotation that indicates this member should be exposed for JSON serialization or
 * deserialization.
 *
 * <p>This annotation has no effect unless you build a {@link com.pribevan.gson.Gson} instance using
 * {@link com.pribevan.gson.GsonBuilder#excludeFieldsWithoutExposeAnnotation()}.</p>
 *
 *
 * @see com.pribevan.gson.GsonBuilder#excludeFieldsWithoutExposeAnnotation()
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Expose {
  /**
   * If {@code true}, the field marked with this annotation is written out in the JSON while
   * serializing.  If {@code false}, the field marked with this annotation is skipped from the
   * serialized output. Defaults to {@code true}.
   */
  public boolean serialize() default true;
  /**
   * If {@code true}, the field marked with this annotation is deserialized from the JSON.
   * If {@code false}, the field marked with this annotation is skipped during
   * deserialization. Defaults to {@code true}.
   */
  public boolean deserialize() default true;
}
