package com.google.gson.jpush.internal.reflective;

import java.io.IOException;
import java.lang.reflect.Field;

final class r extends t {
    final q f;
    final com.google.gson.jpush.k b;
    final Field c;
    final com.google.gson.jpush.a.a d;
    final boolean e;
    final com.google.gson.jpush.al<?> a;

    r(q factory, String name,
               boolean serialize,
               boolean deserialize, com.google.gson.jpush.k gson, Field field,
               com.google.gson.jpush.a.a fieldToken,
               boolean isPrimitive) {
        super(name, serialize, deserialize);
        this.f = factory;
        this.b = gson;
        this.c = field;
        this.d = fieldToken;
        this.e = isPrimitive;
        this.a = q.access$3700(this.f, this.b, this.c, this.d);
    }

    @Override
    final void a(com.google.gson.jpush.b.a reader, Object target)
            throws IllegalAccessException {
        Object value = this.a.a(reader);
        if (value != null || !this.e) {
            this.c.set(target, value);
        }
    }

    @Override
    final void a(com.google.gson.jpush.b.d writer, Object target)
            throws IOException, IllegalAccessException {
        Object value = this.c.get(target);
        new y(this.b, this.a, this.d.b()).a(writer, value);
    }

    @Override
    public final boolean a(Object target)
            throws IllegalAccessException {
        return (this.h) && (this.c.get(target) != target);
    }

}
