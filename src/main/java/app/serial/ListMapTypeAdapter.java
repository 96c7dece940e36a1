/*
 * Converts a parsed JSON element into plain Java collections, choosing the shape by kind. Kind 0
 * builds an ArrayList from an array, kind 1 builds an insertion-ordered LinkedHashMap from an
 * object, and any other kind fills a new instance of the requested class. Each element's value
 * comes from the inherited toValue. When the requested class cannot be built or filled, it falls
 * back to a builder that registers kind 1 for Map and kind 0 for List.
 */
package app.serial;

import F2.n_2;
import F2.o_2;
import F2.p_2;

import H2.m_2;

import app.render.BaseCellRenderer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 类型适配器
 */
public final class ListMapTypeAdapter extends BaseCellRenderer implements o_2 {

    public final int kind;

    public ListMapTypeAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public Object a(p_2 json, Type typeOfT, C.d_2 context) {
        Object result;
        switch (this.kind) {
            case 0:
                ArrayList arrayList = new ArrayList();
                if (json instanceof n_2) {
                    for (p_2 jsonElement : (ArrayList<p_2>) ((n_2) json).b) {
                        arrayList.add(toValue(jsonElement, context));
                    }
                    result = arrayList;
                } else {
                    // Only an n_2 element is accepted for kind 0; anything else fails here rather
                    // than yielding an empty list.
                    throw new IllegalStateException("Not a JSON Array: " + json);
                }
                break;
            case 1:
                Map map = new LinkedHashMap<>();
                Iterator it = ((H2.n_2) json.a().b.entrySet()).iterator();
                while (((m_2) it).hasNext()) {
                    Map.Entry entry = ((m_2) it).b();
                    map.put((String) entry.getKey(), toValue((p_2) entry.getValue(), context));
                }
                result = map;
                break;
            default:
                // Needs typeOfT to be a Class with a public no-argument constructor whose instance
                // is a Map. Any exception here, including one thrown by toValue partway through,
                // drops the partial map and takes the fallback below.
                try {
                    final Map<String, Object> configuredType = (Map) ((Class<?>) typeOfT).getConstructor()
                            .newInstance();
                    Iterator iterator = ((H2.n_2) json.a().b.entrySet()).iterator();
                    while (((m_2) iterator).hasNext()) {
                        Map.Entry mapEntry = ((m_2) iterator).b();
                        configuredType.put((String) mapEntry.getKey(), toValue((p_2) mapEntry.getValue(), context));
                    }
                    result = configuredType;
                } catch (Exception ignore) {
                    F2.m_2 gsonBuilder = new F2.m_2();
                    gsonBuilder.j = true;
                    gsonBuilder.b(Map.class, new ListMapTypeAdapter(1));
                    gsonBuilder.b(List.class, new ListMapTypeAdapter(0));
                    // Dates in the fallback conversion are read with this pattern.
                    gsonBuilder.g = "yyyy-MM-dd HH:mm:ss";
                    result = (Map) gsonBuilder.a()
                            .c(json, typeOfT);
                }
                break;
        }
        return result;
    }
}
