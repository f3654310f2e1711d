package com.pribevan.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

/**
 * Creates type adapters for set of related types. Type adapter factories are
 * most useful when several types share similar functionality, such as
 * serialization and deserialization.
 *
 * <p>For example, the type adapter factory below creates type adapters for any
 * class annotated with {@code @JsonAdapter}. The annotation has a required
 * {@code value} parameter which specifies the type adapter to use.
 *
 * <pre>   {@code
 *
 *   public class AnnotationAccessStrategyFactory implements TypeAdapterFactory {
 *     public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
 *       // read the @JsonAdapter annotation on the requested type, if any
 *       JsonAdapter annotation = type.getRawType().getAnnotation(JsonAdapter.class);
 *       if (annotation == null) {
 *         return null;
 *       }
 *       Class<?> value = annotation.value();
 *
 *       // verify the specified class is of the requested return type
 *       if (!TypeAdapter.class.isAssignableFrom(value)) {
 *         return null;
 *       }
 *       Class<?> adapterClass = value;
 *       return (TypeAdapter<T>) gson.getAdapter(TypeToken.get(adapterClass));
 *     }
 *   }
 * }</pre>
 *
 * <p>This type adapter factory may be registered explicitly using
 * {@link GsonBuilder#registerTypeAdapterFactory}, or implicitly using {@link
 * JsonSerializer}, {@link JsonDeserializer}, {@link
 * InstanceCreator} and {@link TypeAdapter}
 * registrations.
 *
 */
public interface TypeAdapterFactory {

  /**
   * Returns a type adapter for {@code type}, or null if this factory doesn't
   * support {@code type}.
   */
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type);
}
