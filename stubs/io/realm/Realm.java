/*
 * Stand-in for Realm's database. The served Realm needs its Gradle bytecode transformer and an
 * Android-only native library, so it can't run here. This one keeps each table as a list in memory
 * while the app runs, with the members the app calls. As in Realm, getDefaultInstance() counts
 * references to one open instance, and close() gives one back; the last one closes it.
 */
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Realm {
    private static Context application;
    private static Map<Class<?>, List<RealmObject>> store;
    private static Realm defaultInstance;

    private final Map<Class<?>, List<RealmObject>> tables;
    private int references;

    private Realm(Map<Class<?>, List<RealmObject>> tables) {
        this.tables = tables;
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    /**
     * Opens the store of this application; a second call from the same application keeps it.
     */
    public static synchronized void init(Context context) {
        if (application != context.getApplicationContext()) {
            application = context.getApplicationContext();
            store = new HashMap<>();
            defaultInstance = null;
        }
    }

    public static synchronized Realm getDefaultInstance() {
        if (store == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        if (defaultInstance == null || defaultInstance.isClosed()) {
            defaultInstance = new Realm(store);
        }
        defaultInstance.references++;
        return defaultInstance;
    }

    public void close() {
        synchronized (Realm.class) {
            references = Math.max(0, references - 1);
        }
    }

    public boolean isClosed() {
        return references == 0;
    }

    private void checkOpen() {
        if (isClosed()) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    /**
     * Runs the transaction; when it throws, every write it made is undone and the exception
     * rethrown.
     */
    public void executeTransaction(Transaction transaction) {
        checkOpen();
        Map<Class<?>, List<RealmObject>> before = new HashMap<>();
        tables.forEach((clazz, rows) -> before.put(clazz, new ArrayList<>(rows)));
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            tables.forEach((clazz, rows) -> {
                rows.clear();
                rows.addAll(before.getOrDefault(clazz, List.of()));
            });
            throw e;
        }
    }

    /**
     * Creates one object per JSON object, each field set from the key of its name; unknown keys
     * are ignored, and a primary key already stored is refused.
     */
    public <E extends RealmObject> void createAllFromJson(Class<E> clazz, JSONArray json) {
        try {
            for (int i = 0; i < json.length(); i++) {
                JSONObject values = json.getJSONObject(i);
                E object = clazz.getDeclaredConstructor().newInstance();
                Field primaryKey = null;
                for (Field field : clazz.getDeclaredFields()) {
                    field.setAccessible(true);
                    if (field.isAnnotationPresent(PrimaryKey.class)) {
                        primaryKey = field;
                    }
                    if (values.has(field.getName())) {
                        field.set(object, value(values, field));
                    }
                }
                for (RealmObject row : table(clazz)) {
                    if (primaryKey != null && Objects.equals(primaryKey.get(row), primaryKey.get(object))) {
                        throw new IllegalArgumentException("Primary key value already exists: " + primaryKey.get(object));
                    }
                }
                table(clazz).add(object);
            }
        } catch (JSONException | ReflectiveOperationException e) {
            throw new IllegalArgumentException("Could not create " + clazz.getSimpleName() + " from JSON", e);
        }
    }

    private static Object value(JSONObject values, Field field) throws JSONException {
        String name = field.getName();
        Class<?> type = field.getType();
        if (type == int.class) return values.getInt(name);
        if (type == long.class) return values.getLong(name);
        if (type == double.class) return values.getDouble(name);
        if (type == boolean.class) return values.getBoolean(name);
        return values.isNull(name) ? null : values.getString(name);
    }

    List<RealmObject> table(Class<?> clazz) {
        return tables.computeIfAbsent(clazz, c -> new ArrayList<>());
    }
}
