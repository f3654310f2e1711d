package com.pribevan.gson;

import java.lang.reflect.Type;

/**
 * An interface that allows for the creation of objects that are specific instances of a generic type.
 * <p>This interface is implemented by clients and registered with a Gson instance using
 * {@link GsonBuilder#registerTypeAdapter(java.lang.reflect.Type, Object)}.  Deserializers of
 * for the type (or super type of) are invoked when a new instance needs to be created..  The
 * most common use-case is a generic type that needs a custom instance creation (for example,
 * implement a custom collection).</p>
 * <pre>
 * Map.Entry&lt;String, Integer&gt; entry =
 *     gson.fromJson(json, new TypeToken&lt;Map.Entry&lt;String, Integer&gt;&gt;() { }.getType);
 *
 * class MapEntryCreator implements InstanceCreator&lt;Map.Entry&lt;Integer, Integer&gt;&gt; {
 *   public Map.Entry&lt;Integer, Integer&gt; createInstance(Type type) {
 *     return new Map.Entry&lt;Integer, Integer&gt;() { ... };
 *   }
 * }
 * Gson gson = new GsonBuilder()
 *    .registerTypeAdapter(Map.class, new MapEntryCreator())
 *    .create();
 * Map.Entry&lt;Integer, Integer&gt; entry2 = gson.fromJson(json, Map.class)
 * </pre>
 *
 * <p>The above code was just an example; clients should use better means to deserialize
 * the above Map.Entry instance unless of course they themselves are writing a custom
 * Map implementation.</p>
 *
 * @param <T> the type for which instances of this InstanceCreator will be used
 */
public interface InstanceCreator<T> {

  /**
   * Gson invokes this call-back method during deserialization when it encounters a field of the
   * specified type.
   * <p>In the implementation of this call-back method, you should consider invoking
   * {@link Type#getClass} method to create instances for generic types.  Note that you should not
   * return a {@code null} object from this method unless you are ok with Gson using Java serialization
   * to create an instance of this object.</p>
   *
   * @param type the parameterized T represented as a {@link Type}.
   */
  public T createInstance(Type type);
}
