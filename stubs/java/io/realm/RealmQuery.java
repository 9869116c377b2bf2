// Stand-in for Realm Java's io.realm.RealmQuery: filters the in-memory store by field values.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmObject> {

    private final Class<E> clazz;
    private final List<RealmObject> rows;
    private final List<String> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Class<E> clazz, List<RealmObject> rows) {
        this.clazz = clazz;
        this.rows = rows;
    }

    public RealmQuery<E> equalTo(String fieldName, Object value) {
        fields.add(fieldName);
        values.add(value);
        return this;
    }

    /**
     * The first stored object whose fields equal every value asked for, or null.
     */
    public E findFirst() {
        for (RealmObject row : rows) {
            if (matches(row)) {
                return clazz.cast(row);
            }
        }
        return null;
    }

    private boolean matches(RealmObject row) {
        try {
            for (int i = 0; i < fields.size(); i++) {
                Field field = clazz.getDeclaredField(fields.get(i));
                field.setAccessible(true);
                if (!same(field.get(row), values.get(i))) {
                    return false;
                }
            }
            return true;
        } catch (NoSuchFieldException | IllegalAccessException e) {
            throw new IllegalArgumentException("No field to query in " + clazz.getSimpleName(), e);
        }
    }

    private static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return a == null ? b == null : a.equals(b);
    }
}
