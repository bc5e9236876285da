// Stand-in for LitePal (mapping of a bean class to its table, made from the class's fields on first use): only the members this app calls.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Every non-static, non-transient field of a plain type (numbers, boolean, char, String, Date,
 * byte[]) is a column of the same name; a List<String> field is a text column holding a JSON
 * array. A field named id is the row id; other fields are left out.
 */
public final class Tables {

    private static final Map<Class<?>, List<Field>> COLUMNS = new ConcurrentHashMap<>();
    private static final Set<Class<?>> CREATED = Collections.synchronizedSet(new HashSet<Class<?>>());

    private Tables() {
    }

    /** The table name for the class, creating the table the first time. */
    public static String table(SQLiteDatabase db, Class<?> type) {
        String name = type.getSimpleName();
        if (!CREATED.contains(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name)
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(type)) {
                sql.append(", ").append(field.getName()).append(' ').append(isStringList(field) ? "TEXT" : sqlType(field.getType()));
            }
            db.execSQL(sql.append(')').toString());
            CREATED.add(type);
        }
        return name;
    }

    static List<Field> columns(Class<?> type) {
        List<Field> fields = COLUMNS.get(type);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Class<?> c = type; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                            || "id".equalsIgnoreCase(field.getName()) || (sqlType(field.getType()) == null && !isStringList(field))) {
                        continue;
                    }
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
            COLUMNS.put(type, fields);
        }
        return fields;
    }

    private static boolean isStringList(Field field) {
        Type generic = field.getGenericType();
        return field.getType().isAssignableFrom(ArrayList.class) && generic instanceof ParameterizedType
                && ((ParameterizedType) generic).getActualTypeArguments()[0] == String.class;
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class
                || t == Boolean.class || t == Date.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        if (t == String.class || t == char.class || t == Character.class) {
            return "TEXT";
        }
        if (t == byte[].class) {
            return "BLOB";
        }
        return null;
    }

    /** The bean's column values; with skipDefaults, fields at null, 0 or false are left out. */
    static ContentValues values(Object bean, boolean skipDefaults) {
        ContentValues values = new ContentValues();
        for (Field field : columns(bean.getClass())) {
            Object v = get(field, bean);
            if (skipDefaults && (v == null || Boolean.FALSE.equals(v) || Character.valueOf((char) 0).equals(v)
                    || (v instanceof Number && ((Number) v).doubleValue() == 0))) {
                continue;
            }
            String key = field.getName();
            if (v == null) {
                values.putNull(key);
            } else if (v instanceof Boolean) {
                values.put(key, (Boolean) v ? 1 : 0);
            } else if (v instanceof Date) {
                values.put(key, ((Date) v).getTime());
            } else if (v instanceof Character) {
                values.put(key, v.toString());
            } else if (v instanceof Double || v instanceof Float) {
                values.put(key, ((Number) v).doubleValue());
            } else if (v instanceof Number) {
                values.put(key, ((Number) v).longValue());
            } else if (v instanceof byte[]) {
                values.put(key, (byte[]) v);
            } else if (v instanceof List) {
                values.put(key, new JSONArray((List<?>) v).toString());
            } else {
                values.put(key, v.toString());
            }
        }
        return values;
    }

    /** Sets the row id on the bean, in baseObjId and in its own id field if it has one. */
    static void assignId(LitePalSupport bean, long id) {
        bean.baseObjId = id;
        for (Class<?> c = bean.getClass(); c != LitePalSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if ("id".equalsIgnoreCase(field.getName()) && !Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    Class<?> t = field.getType();
                    try {
                        if (t == long.class || t == Long.class) {
                            field.set(bean, id);
                        } else if (t == int.class || t == Integer.class) {
                            field.set(bean, (int) id);
                        }
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                    return;
                }
            }
        }
    }

    /** Builds a bean from the cursor's current row; columns not in the cursor keep their default. */
    public static <T> T read(Cursor cursor, Class<T> type) {
        T bean = newInstance(type);
        for (Field field : columns(type)) {
            int index = cursor.getColumnIndex(field.getName());
            if (index < 0) {
                continue;
            }
            Class<?> t = field.getType();
            Object v;
            if (cursor.isNull(index)) {
                if (t.isPrimitive()) {
                    continue;
                }
                v = null;
            } else if (t == int.class || t == Integer.class) {
                v = cursor.getInt(index);
            } else if (t == long.class || t == Long.class) {
                v = cursor.getLong(index);
            } else if (t == short.class || t == Short.class) {
                v = cursor.getShort(index);
            } else if (t == byte.class || t == Byte.class) {
                v = (byte) cursor.getInt(index);
            } else if (t == boolean.class || t == Boolean.class) {
                v = cursor.getInt(index) != 0;
            } else if (t == float.class || t == Float.class) {
                v = cursor.getFloat(index);
            } else if (t == double.class || t == Double.class) {
                v = cursor.getDouble(index);
            } else if (t == char.class || t == Character.class) {
                String s = cursor.getString(index);
                v = s.isEmpty() ? (char) 0 : s.charAt(0);
            } else if (t == Date.class) {
                v = new Date(cursor.getLong(index));
            } else if (t == byte[].class) {
                v = cursor.getBlob(index);
            } else if (isStringList(field)) {
                v = readStringList(cursor.getString(index));
            } else {
                v = cursor.getString(index);
            }
            set(field, bean, v);
        }
        int idIndex = cursor.getColumnIndex("id");
        if (idIndex >= 0 && bean instanceof LitePalSupport) {
            assignId((LitePalSupport) bean, cursor.getLong(idIndex));
        }
        return bean;
    }

    private static List<String> readStringList(String json) {
        List<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    /** Uses the no-argument constructor, or else the first one declared with default arguments. */
    @SuppressWarnings("unchecked")
    private static <T> T newInstance(Class<T> type) {
        try {
            Constructor<?>[] constructors = type.getDeclaredConstructors();
            Constructor<?> chosen = constructors[0];
            for (Constructor<?> c : constructors) {
                if (c.getParameterTypes().length == 0) {
                    chosen = c;
                    break;
                }
            }
            Class<?>[] params = chosen.getParameterTypes();
            Object[] args = new Object[params.length];
            for (int i = 0; i < params.length; i++) {
                Class<?> p = params[i];
                if (p == boolean.class) {
                    args[i] = false;
                } else if (p == char.class) {
                    args[i] = (char) 0;
                } else if (p == long.class) {
                    args[i] = 0L;
                } else if (p == float.class) {
                    args[i] = 0f;
                } else if (p == double.class) {
                    args[i] = 0d;
                } else if (p == short.class) {
                    args[i] = (short) 0;
                } else if (p == byte.class) {
                    args[i] = (byte) 0;
                } else if (p.isPrimitive()) {
                    args[i] = 0;
                }
            }
            chosen.setAccessible(true);
            return (T) chosen.newInstance(args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + type.getName(), e);
        }
    }

    private static Object get(Field field, Object bean) {
        try {
            return field.get(bean);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object bean, Object value) {
        try {
            field.set(bean, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
