/*
 * Builds adapters that write an object's included fields as one JSON object and read them back by
 * reflection. The factory method a walks the class and each superclass once. It turns every
 * included field into a BoundField per JSON name and gives that map, with an object constructor,
 * to Adapter. Adapter reuses the map for every value: writing iterates it in insertion order, and
 * reading looks up each incoming name.
 */
package com.google.gson.b.a;

import com.google.gson.JsonSyntaxException;
import com.google.gson.s;
import com.google.gson.t;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapters for Java classes whose fields should be serialized by reflection.
 */
public final class ReflectiveTypeAdapterFactory implements t {
  private final com.google.gson.b.c constructorConstructor;
  private final com.google.gson.e fieldNamingStrategy;
  private final com.google.gson.b.d excluder;
  private final d annotationAdapterFactory;

  public ReflectiveTypeAdapterFactory(com.google.gson.b.c constructorConstructor, com.google.gson.e fieldNamingStrategy, com.google.gson.b.d excluder,d annotationAdapterFactory) {
    this.constructorConstructor = constructorConstructor;
    this.fieldNamingStrategy = fieldNamingStrategy;
    this.excluder = excluder;
    this.annotationAdapterFactory = annotationAdapterFactory;
  }

  public boolean isIncluded(Field field, boolean serialize) {
    return isIncluded(field, serialize, excluder);
  }

  /**
   * A field is included only when both excluder.a calls, on the field's type and on the field
   * itself, return false for the given direction.
   */
  static boolean isIncluded(Field field, boolean serialize, com.google.gson.b.d excluder) {
      return  !excluder.a(field.getType(), serialize) && !excluder.a(field, serialize);
  }
  /**
   * With the annotation, the list is a() followed by each entry of b(), so a() "id" with b()
   * {"key"} gives ["id", "key"]. The order matters, because getBoundFields serializes only index
   * 0.
   */
  private List<String> getFieldNames(Field f) {
      com.google.gson.a.c annotation =
              f.getAnnotation(com.google.gson.a.c.class);
    if (annotation == null) {
      return Collections.singletonList(fieldNamingStrategy.a(f));
    }

    String name = annotation.a();
    String[] alternates = annotation.b();
    if(alternates.length==0){
        return Collections.singletonList(name);
    }else{
        List<String> fieldNames = new ArrayList<>(alternates.length + 1);
        fieldNames.add(name);
        for (String alternate : alternates) {
            fieldNames.add(alternate);
        }
        return fieldNames;
    }

  }

  @Override public <T> s<T> a(com.google.gson.f gson, com.google.gson.c.a_2<T> type) {
    Class<? super T> raw = type.a();

    if (!Object.class.isAssignableFrom(raw)) {
      return null; // it's a primitive!
    }

      com.google.gson.b.h<T> constructor = constructorConstructor.a(type);
    return new Adapter<>(constructor, getBoundFields(gson, type, raw));
  }

  /**
   * The b_2 annotation's adapter wins when annotationAdapterFactory returns one; otherwise gson.a
   * supplies it. Each name of a field gets its own BoundField built here.
   */
  private BoundField createBoundField(
      final com.google.gson.f gson, final Field field, final String name, final com.google.gson.c.a_2<?> fieldType, boolean serialize, boolean deserialize) {
    final boolean isPrimitive = com.google.gson.b.i.a((Type) fieldType.a());

    com.google.gson.a.b_2 annotation = field.getAnnotation(com.google.gson.a.b_2.class);
    s<?> mapped = null;
    if (annotation != null) {
      mapped = annotationAdapterFactory.a(
          constructorConstructor, gson, fieldType, annotation);
    }
    final boolean jsonAdapterPresent = mapped != null;
    if (mapped == null) mapped = gson.a(fieldType);

    final s<?> typeAdapter = mapped;
    return new BoundField(name, serialize, deserialize) {
      @SuppressWarnings({"unchecked", "rawtypes"}) // the type adapter and field type always agree
      @Override void write(com.google.gson.stream.c writer, Object value)
          throws IOException, IllegalAccessException {
        Object fieldValue = field.get(value);
        // An adapter that did not come from the annotation is wrapped in a new m, built with gson
        // and the declared field type, on every write.
        s t = jsonAdapterPresent ? typeAdapter
            : new m(
                gson, typeAdapter, fieldType.b());
        t.a(writer, fieldValue);
      }
      @Override void read(com.google.gson.stream.a_2 reader, Object value)
          throws IOException, IllegalAccessException {
        Object fieldValue = typeAdapter.b(reader);
        // A null read into a field flagged isPrimitive is dropped and the field keeps its current
        // value, since Field.set throws IllegalArgumentException when given null for a primitive
        // field.
        if (fieldValue != null || !isPrimitive) {
          field.set(value, fieldValue);
        }
      }
      // Alternate names have serialized false, so only the first name is ever written. A field
      // that holds the owning object itself is skipped, which stops the owner being written inside
      // itself.
      @Override public boolean writeField(Object value) throws IOException, IllegalAccessException {
        if (!serialized) return false;
        return field.get(value) != value;
      }
    };
  }

  /**
   * The LinkedHashMap keeps write order: the class's own fields come first, then each superclass's
   * fields up to Object. Interfaces give an empty map.
   */
  private Map<String, BoundField> getBoundFields(com.google.gson.f gson, com.google.gson.c.a_2<?> type, Class<?> raw) {
    Map<String, BoundField> result = new LinkedHashMap<>();
    if (raw.isInterface()) {
      return result;
    }

    // Captured before type is reassigned per superclass, so the error names the type that was
    // originally requested.
    Type declaredType = type.b();
    while (raw != Object.class) {
      Field[] fields = raw.getDeclaredFields();
      for (Field field : fields) {
        boolean serialize = isIncluded(field, true);
        boolean deserialize = isIncluded(field, false);
        if (!serialize && !deserialize) {
          continue;
        }
        field.setAccessible(true);
        Type fieldType = com.google.gson.b.b_2.a(type.b(), raw, field.getGenericType());
        List<String> fieldNames = getFieldNames(field);
        BoundField previous = null;
        // Every name maps to a BoundField for the same Field, so JSON under any of them is read
        // into it; alternates are read but never written.
        for (int i = 0, size = fieldNames.size(); i < size; ++i) {
          String name = fieldNames.get(i);
          if (i != 0) serialize = false; // only serialize the default name
          BoundField boundField = createBoundField(gson,field, name, com.google.gson.c.a_2.a(fieldType), serialize, deserialize);
          // previous keeps the first BoundField that a name already held. A subclass and a
          // superclass both declaring "id", or an alternate equal to another field's name, clashes
          // and fails the whole lookup.
          BoundField replaced = result.put(name, boundField);
          if (previous == null) previous = replaced;
        }
        if (previous != null) {
          throw new IllegalArgumentException(declaredType
              + " declares multiple JSON fields named " + previous.name);
        }
      }
      type = com.google.gson.c.a_2.a(com.google.gson.b.b_2.a(type.b(), raw, raw.getGenericSuperclass()));
      raw = type.a();
    }
    return result;
  }

  static abstract class BoundField {
    final String name;
    final boolean serialized;
    final boolean deserialized;

    protected BoundField(String name, boolean serialized, boolean deserialized) {
      this.name = name;
      this.serialized = serialized;
      this.deserialized = deserialized;
    }
    abstract boolean writeField(Object value) throws IOException, IllegalAccessException;
    abstract void write(com.google.gson.stream.c writer, Object value) throws IOException, IllegalAccessException;
    abstract void read(com.google.gson.stream.a_2 reader, Object value) throws IOException, IllegalAccessException;
  }

  public static final class Adapter<T> extends s<T> {
    private final com.google.gson.b.h<T> objectConstructor;
    private final Map<String, BoundField> boundFields;
    Adapter(com.google.gson.b.h<T> constructor, Map<String, BoundField> boundFields) {
      this.objectConstructor = constructor;
      this.boundFields = boundFields;
    }

    @Override public T b(com.google.gson.stream.a_2 in) throws IOException {
      if (in.f() == com.google.gson.stream.b_2.NULL) {
        in.j();
        return null;
      }

      // The instance exists before any property is read, so a field absent from the JSON keeps
      // what objectConstructor.a() set. A repeated name is set again on each occurrence.
      T instance = objectConstructor.a();

      try {
        in.c();
        while (in.e()) {
          String name = in.g();
          BoundField field = boundFields.get(name);
          // Names with no bound field, or with one not marked for reading, go to in.n() instead of
          // field.read.
          if (field == null || !field.deserialized) {
            in.n();
          } else {
            field.read(in, instance);
          }
        }
      } catch (IllegalStateException e) {
        throw new JsonSyntaxException(e);
      } catch (IllegalAccessException e) {
        // setAccessible(true) was applied to every bound field, so access failures are not
        // expected here.
        throw new AssertionError(e);
      }
      in.d();
      return instance;
    }

    @Override public void a(com.google.gson.stream.c out, T value) throws IOException {
      if (value == null) {
        out.f();
        return;
      }

      out.d();
      try {
        for (BoundField boundField : boundFields.values()) {
          if (boundField.writeField(value)) {
            out.a(boundField.name);
            boundField.write(out, value);
          }
        }
      } catch (IllegalAccessException e) {
        throw new AssertionError(e);
      }
      out.e();
    }
  }
}
