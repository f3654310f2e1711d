package com.google.gson.jpush.internal.reflective;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class q implements com.google.gson.jpush.am {
	private static final String z;
	final com.google.gson.jpush.internal.f a_4;
	private final com.google.gson.jpush.j b_3;
	private final com.google.gson.jpush.internal.s c;

	// XOR-decodes the string constant with a five-byte repeating key
	static {
		char[] chars = ""
				.toCharArray();
		int length = chars.length;
		int index = 0;
		if (length <= 1 || length > index) {
			do {
				int keyIndex = index;
				char[] buffer = chars;
				while (true) {
					char ch = buffer[index];
					int key;
					switch (keyIndex % 5) {
						case 0:
							key = 56;
							break;
						case 1:
							key = 125;
							break;
						case 2:
							key = 111;
							break;
						case 3:
							key = 51;
							break;
						default:
							key = 25;
							break;
					}
					buffer[index] = (char) (key ^ ch);
					index = keyIndex + 1;
					if (length != 0) {
						break;
					}
					buffer = chars;
					keyIndex = index;
					index = length;
				}
			} while (length > index);
		}
		z = new String(chars).intern();
	}

	public q(com.google.gson.jpush.internal.f constructors,
			 com.google.gson.jpush.j namingStrategy, com.google.gson.jpush.internal.s excluder) {
		this.a_4 = constructors;
		this.b_3 = namingStrategy;
		this.c = excluder;
	}

	static com.google.gson.jpush.al access$3700(q factory, com.google.gson.jpush.k gson, Field field,
			com.google.gson.jpush.a.a typeToken) {
		com.google.gson.jpush.annotations.b annotation = field.getAnnotation(com.google.gson.jpush.annotations.b.class);
		com.google.gson.jpush.al adapter;
		if (annotation != null) {
			adapter = g.a(factory.a_4, gson, typeToken, annotation);
			if (adapter != null) {
				return adapter;
			}
		}
		adapter = gson.a(typeToken);
		return adapter;
	}

	private List<String> a(Field field) {
		com.google.gson.jpush.j namingStrategy = this.b_3;
		com.google.gson.jpush.annotations.c annotation = field.getAnnotation(com.google.gson.jpush.annotations.c.class);
		List<String> names = new LinkedList<>();
		if (annotation == null) {
			names.add(namingStrategy.a(field));
		} else {
			names.add(annotation.a());
			String[] alternates = annotation.b();
			for (String alternate : alternates) {
				names.add(alternate);
			}
		}
		return names;
	}

	private Map<String, t> a(com.google.gson.jpush.k gson,
							 com.google.gson.jpush.a.a<?> typeToken, Class<?> rawType) {
		Map<String, t> result = new LinkedHashMap<>();
		if (!rawType.isInterface()) {
			Type declaredType = typeToken.b();

			for (; rawType != Object.class; rawType = typeToken.a()) {

				for (Field field : rawType.getDeclaredFields()) {
					boolean serialize = a(field, true);
					boolean deserialize = a(field, false);
					if (serialize || deserialize) {

						field.setAccessible(true);
						Type fieldType = com.google.gson.jpush.internal.b.a(typeToken.b(),
								rawType, field.getGenericType());
						List<String> names = a(field);
						t previous = null;
						int i = 0;
						while (i < names.size()) {

							String name = names.get(i);
							if (i != 0) {
								serialize = false;
							}
							com.google.gson.jpush.a.a fieldToken = com.google.gson.jpush.a.a.a(fieldType);
							boolean isPrimitive = com.google.gson.jpush.internal.af.a((Type) fieldToken.a());
							t replaced = result.put(name, new r(
									this, name, serialize, deserialize, gson, field,
									fieldToken, isPrimitive));
							if (previous != null) {
								replaced = previous;
							}
							i++;
							previous = replaced;

						}
						if (previous != null) {
							throw new IllegalArgumentException(declaredType + z + previous.g);
						}
					}
				}

				typeToken = com.google.gson.jpush.a.a.a(com.google.gson.jpush.internal.b
						.a(typeToken.b(), rawType,
								rawType.getGenericSuperclass()));
			}
		}

		return result;
	}

	private boolean a(Field field, boolean serialize) {
		com.google.gson.jpush.internal.s excluder = this.c;
		return !excluder.a(field.getType(), serialize) && !excluder.a(field, serialize);
	}

	@Override
	public final <T> com.google.gson.jpush.al<T> a(com.google.gson.jpush.k gson,
													com.google.gson.jpush.a.a<T> typeToken) {
		Class<Object> objectClass = Object.class;
		Class<? super T> rawType = typeToken.a();
		s<T> adapter;
		if (!objectClass.isAssignableFrom(rawType)) {
			adapter = null;
		} else {
			com.google.gson.jpush.internal.ae constructor = this.a_4.a(typeToken);
			adapter = new s<>(constructor, a(gson, typeToken, rawType), (byte) 0);
		}
		return adapter;
	}

}
