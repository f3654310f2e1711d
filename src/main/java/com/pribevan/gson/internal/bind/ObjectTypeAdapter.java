/*
 * Reads any JSON value into plain Java objects, and writes objects by delegating to the adapter
 * for their runtime class. FACTORY hands out this adapter only when the requested raw type is
 * exactly Object, so subtypes go to other factories. Reading recurses through nested arrays and
 * objects, producing ArrayList, LinkedTreeMap, String, Double, Boolean or null.
 */
package com.pribevan.gson.internal.bind;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.pribevan.gson.TypeAdapterFactory;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Adapts types whose static type is only 'Object'. At runtime we use the actual type to reflect
 * over the contents.
 *
 */
public final class ObjectTypeAdapter extends TypeAdapter<Object> {

  public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
      return type.getRawType() == Object.class ? (TypeAdapter<T>) new ObjectTypeAdapter(gson) : null;
    }
  };

  private final Gson gson;

  private ObjectTypeAdapter(Gson gson) {
    this.gson = gson;
  }

  @Override public Object read(JsonReader in) throws IOException {
    JsonToken token = in.peek();
    switch (token) {
    case BEGIN_ARRAY:
      List<Object> list = new ArrayList<Object>();
      in.beginArray();
      while (in.hasNext()) {
        list.add(read(in));
      }
      in.endArray();
      return list;

    case BEGIN_OBJECT:
      // LinkedTreeMap keeps keys in the order they appear in the document.
      Map<String, Object> map = new LinkedTreeMap<String, Object>();
      in.beginObject();
      while (in.hasNext()) {
        map.put(in.nextName(), read(in));
      }
      in.endObject();
      return map;

    case STRING:
      return in.nextString();

    case NUMBER:
      // Every JSON number becomes a Double, so 3 reads back as 3.0 and the integral type is lost.
      return in.nextDouble();

    case BOOLEAN:
      return in.nextBoolean();

    case NULL:
      in.nextNull();
      return null;

    case END_DOCUMENT:
    case NAME:
    case END_OBJECT:
    case END_ARRAY:
    default:
      // Names and closing tokens can't start a value, so reaching them here means the reader is
      // not positioned on a value.
      throw new IllegalStateException();
    }
  }

  @SuppressWarnings("unchecked")
  @Override public void write(JsonWriter out, Object value) throws IOException {
    if (value == null) {
      out.nullValue();
      return;
    }

    TypeAdapter<Object> typeAdapter = gson.getAdapter((Class<Object>) value.getClass());
    // A bare Object instance resolves back to this adapter; writing {} here stops write from
    // recursing into itself forever.
    if (typeAdapter instanceof ObjectTypeAdapter) {
      out.beginObject();
      out.endObject();
      return;
    }

    typeAdapter.write(out, value);
  }
}
