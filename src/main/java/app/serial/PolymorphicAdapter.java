/*
 * Deserializes JSON into a declared type, switching to a concrete class when the object has a
 * "type" member whose string is a key of cls2type. Without such a match, deserializeReflectively
 * creates an instance, maps member names to fields through collectFields and converts each value
 * with deserializeValue. Nested objects go back through a, so tag dispatch applies at every level.
 * Any failure on that path drops to a separately configured parser.
 */
package app.serial;

import F2.o_2;
import F2.p_2;
import F2.s_2;
import F2.u_2;

import H2.m_2;
import H2.n_2;

import I2.v_2;

import app.base.BaseCellRenderer;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PolymorphicAdapter extends BaseCellRenderer implements o_2 {

    /**
     * Maps a "type" tag string to the class to deserialize; a tag missing from the map gets no
     * special handling.
     */
    public final Map<String, Class<?>> cls2type;

    public PolymorphicAdapter(Map<String, Class<?>> cls2type) {
        this.cls2type = cls2type;
    }

    /**
     * Builds a name-to-Field map over raw and its superclasses up to Object, and returns an empty
     * map for interfaces. Subclass fields are visited first, so a superclass field under the same
     * JSON name replaces the earlier entry: the superclass field wins while the key keeps its
     * first position.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static LinkedHashMap<String, Field> collectFields(M2.a_2 type, Class<?> raw) {
        var map = new LinkedHashMap<String, Field>();
        if (raw.isInterface()) {
            return map;
        }
        while (raw != Object.class) {
            for (Field field : raw.getDeclaredFields()) {
                K2.c_2.e(field);
                List<String> fieldNames;
                var annotation = field.getAnnotation(G2.c_2.class);
                if (annotation == null) {
                    fieldNames = Collections.singletonList(field.getName());
                } else {
                    String name = annotation.value();
                    String[] alternate = annotation.alternate();
                    // With annotation value "name" and alternate {"n", "title"}, the list holds
                    // three names, and all three map to this same field.
                    if (alternate.length == 0) {
                        fieldNames = Collections.singletonList(name);
                    } else {
                        fieldNames = new ArrayList(alternate.length + 1);
                        fieldNames.add(name);
                        for (String s : alternate) {
                            fieldNames.add(s);
                        }
                    }
                }

                for (String fieldName : fieldNames) {
                    map.put(fieldName, field);
                }
            }
            // Move on to the resolved superclass
            Type declaredType = raw.getGenericSuperclass();
            // Resolves the generic superclass against the current token, so the next pass walks
            // the supertype's raw class.
            type = new M2.a_2(H2.d_2.i(type.b, raw, declaredType, new HashMap()));
            raw = type.a;
        }
        return map;
    }

    /**
     * On a matching tag, returns the delegate's parse of the whole element. A missing tag, an
     * unknown tag or any exception while reading the tag falls back to reflective filling.
     */
    @Override
    public final Object a(p_2 json, Type p, C.d_2 taggedHolder) {
        var map = this.cls2type;
        s_2 obj;
        try {
            // If converting to s_2 throws, there is no member map to inspect, so the element goes
            // straight to the reflective path.
            obj = json.a();
        } catch (Exception ignored) {
            return deserializeReflectively(json, p, taggedHolder);
        }
        var val = obj.b;
        try {
            if (val.containsKey("type")) {
                String type = ((p_2) val.get("type")).e();
                if (map.containsKey(type)) {
                    Class<?> actualType = map.get(type);
                    var context = (v_2) taggedHolder.c;
                    Object b = context.b.c(json, actualType);
                    return b;
                }
            }
            return deserializeReflectively(json, p, taggedHolder);
        } catch (Exception ignored) {
            return deserializeReflectively(json, p, taggedHolder);
        }
    }

    // Fills a new instance field by field; falls back to a plain Gson parse on any failure.
    public final Object deserializeReflectively(p_2 json, Type p, C.d_2 taggedHolder) {
        try {
            M2.a_2 typeToken = new M2.a_2(p);
            @SuppressWarnings("unchecked")
            Object instance = new H2.g(java.util.Collections.emptyMap(), true, new ArrayList<>())
                    .b(typeToken).k();

            // The cast throws for a Type that is not a Class, which sends such types to the
            // fallback parser.
            LinkedHashMap<String, Field> fields = collectFields(typeToken, (Class) p);

            s_2 jobj = json.a();
            Iterator iterator = ((n_2) jobj.b.entrySet()).iterator();

            while (((m_2) iterator).hasNext()) {
                Map.Entry entry = ((m_2) iterator).b();
                Field field = fields.get((String) entry.getKey());
                // Members with no matching field name are skipped without error.
                if (field == null) {
                // ignore
                } else {
                    p_2 o = (p_2) entry.getValue();
                    Object value = deserializeValue(o, field.getType(), taggedHolder);
                    // A value that does not fit the field, such as a Boolean for an int, throws
                    // IllegalArgumentException and triggers the fallback parse of the whole
                    // element.
                    field.set(instance, value);
                }
            }
            return instance;
        } catch (Exception e) {
            // The fallback registers ListMapTypeAdapter variant 1 for Map and 0 for List and reads
            // dates as "yyyy-MM-dd HH:mm:ss". It then parses json as p from scratch and discards
            // any partial reflective result.
            var builder = new F2.m_2();
            builder.j = true;

            builder.b(Map.class, new ListMapTypeAdapter(1));
            builder.b(List.class, new ListMapTypeAdapter(0));
            builder.g = "yyyy-MM-dd HH:mm:ss";
            var g = builder.a();
            Object o = g.c(json, p);
            return o;
        }
    }


    /**
     * Helper method to deserialize a JsonElement into a value based on its expected type.
     * Handles primitives, strings, booleans, arrays and nested objects.
     */
    public final Object deserializeValue(p_2 element, Class<?> expectedType, C.d_2 taggedHolder) {
        // A "type" tag inside a nested field value also selects its concrete class.
        if (element instanceof s_2 obj) {
            return a(obj, expectedType, taggedHolder);
        }

        Class<?> rawType = expectedType;
        if (element instanceof F2.n_2) {
            Object q = ((v_2) taggedHolder.c).b.c(element, rawType);
            return q;
        }

        if (element instanceof u_2) {
            String valueStr = element.e();

            // Check for specific number types
            if (rawType == byte.class || rawType == Byte.class) {
                // A numeric target has its string form parsed directly, so "42" for int gives
                // Integer 42; a parse failure falls through instead of throwing.
                try {
                    return Byte.parseByte(valueStr);
                } catch (NumberFormatException ignored) {
                    // Fall through to generic handling
                }
            } else if (rawType == int.class || rawType == Integer.class) {
                try {
                    return Integer.parseInt(valueStr);
                } catch (NumberFormatException ignored) {
                    // Fall through to generic handling
                }
            } else if (rawType == long.class || rawType == Long.class) {
                try {
                    return Long.parseLong(valueStr);
                } catch (NumberFormatException ignored) {
                    // Fall through to generic handling
                }
            } else if (rawType == float.class || rawType == Float.class) {
                try {
                    return Float.parseFloat(valueStr);
                } catch (NumberFormatException ignored) {
                    // Fall through to generic handling
                }
            } else if (rawType == double.class || rawType == Double.class) {
                try {
                    return Double.parseDouble(valueStr);
                } catch (NumberFormatException ignored) {
                    // Fall through to generic handling
                }
            }

            // Handle the remaining primitives (Boolean, String, other numbers)
            u_2 primitive = element.d();
            // Example: "true" aimed at an int field fails Integer.parseInt and returns Boolean
            // true here, which field.set then rejects.
            if (primitive.b instanceof Boolean) {
                return primitive.f();
            } else if (primitive.b instanceof String) {
                return primitive.e();
            }
            return ((v_2) taggedHolder.c).b.c(element, rawType);
        }
        // Any other element kind yields null, and for a primitive-typed field field.set then
        // throws, so the fallback parse runs.
        return null;
    }

}
