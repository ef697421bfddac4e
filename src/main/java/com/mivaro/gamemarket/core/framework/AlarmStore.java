package com.mivaro.gamemarket.core.framework;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.mivaro.gamemarket.core.framework.a.a.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps plain model objects in SQLite, one table per class. The table is named after the class
 * with '.' replaced by '_' and is created on first use; each String, int, long or boolean field
 * declared by the class is a column of the same name (booleans as 0/1). The key is the field
 * marked {@link PrimaryKey}, or else the field named id or _id, which SQLite generates and save writes
 * back into the object. Where clauses are SQL fragments from the callers and may end with an
 * order by; null means every row.
 */
public final class AlarmStore
{
	private final SQLiteDatabase db;
	private final Set<String> tables = new HashSet<String>();
	private boolean dropTables = false;

	private AlarmStore(DatabaseConfigBuilder config) {
		SQLiteDatabase database = new DatabaseHelper(this, config.context, config.dbName,
				config.version, config.listener).getWritableDatabase();
		// Set by onUpgrade while the helper opened the file; the tables are recreated on first use.
		if (dropTables) {
			Cursor cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'"
					+ " AND name <> 'android_metadata' AND name NOT LIKE 'sqlite_%'", null);
			List<String> names = new ArrayList<String>();
			try {
				while (cursor.moveToNext()) {
					names.add(cursor.getString(0));
				}
			} finally {
				cursor.close();
			}
			for (String name : names) {
				database.execSQL("DROP TABLE IF EXISTS " + name);
			}
		}
		this.db = database;
	}

	public static AlarmStore create(DatabaseConfigBuilder config) {
		return new AlarmStore(config);
	}

	/**
	 * The default upgrade when no OnUpgradeListener is set: every table is dropped.
	 */
	final void onUpgrade() {
		dropTables = true;
	}

	public void save(Object entity) {
		Class<?> type = entity.getClass();
		String table = table(type);
		List<Field> fields = fields(type);
		Field id = idField(fields);
		boolean generated = isGenerated(id);
		long rowId = db.insert(table, null, values(entity, fields, generated ? id : null));
		if (generated && rowId != -1) {
			try {
				if (id.getType() == int.class) {
					id.setInt(entity, (int) rowId);
				} else {
					id.setLong(entity, rowId);
				}
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Writes every column but the key to the row with the entity's key.
	 */
	public void update(Object entity) {
		Class<?> type = entity.getClass();
		String table = table(type);
		List<Field> fields = fields(type);
		Field id = idField(fields);
		db.update(table, values(entity, fields, id), "\"" + id.getName() + "\" = ?",
				new String[] { String.valueOf(get(id, entity)) });
	}

	/**
	 * Writes every column but the key to the rows that match the where clause.
	 */
	public void update(Object entity, String where) {
		Class<?> type = entity.getClass();
		String table = table(type);
		List<Field> fields = fields(type);
		db.update(table, values(entity, fields, idField(fields)), where, null);
	}

	public void deleteByWhere(Class<?> type, String where) {
		db.delete(table(type), where, null);
	}

	public void deleteAll(Class<?> type) {
		db.delete(table(type), null, null);
	}

	public <T> T findById(Object id, Class<T> type) {
		Field key = idField(fields(type));
		List<T> list = query(type, "SELECT * FROM " + table(type) + " WHERE \"" + key.getName()
				+ "\" = ?", new String[] { String.valueOf(id) });
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * Returns a new, modifiable list, empty when nothing matches.
	 */
	public <T> List<T> findAllByWhere(Class<T> type, String where) {
		String sql = "SELECT * FROM " + table(type);
		if (!TextUtils.isEmpty(where)) {
			sql += " WHERE " + where;
		}
		return query(type, sql, null);
	}

	private <T> List<T> query(Class<T> type, String sql, String[] args) {
		List<Field> fields = fields(type);
		List<T> list = new ArrayList<T>();
		Cursor cursor = db.rawQuery(sql, args);
		try {
			Constructor<T> constructor = type.getDeclaredConstructor();
			constructor.setAccessible(true);
			while (cursor.moveToNext()) {
				T entity = constructor.newInstance();
				for (Field field : fields) {
					int i = cursor.getColumnIndex(field.getName());
					if (i < 0 || cursor.isNull(i)) {
						continue;
					}
					Class<?> t = field.getType();
					if (t == String.class) {
						field.set(entity, cursor.getString(i));
					} else if (t == int.class) {
						field.setInt(entity, cursor.getInt(i));
					} else if (t == long.class) {
						field.setLong(entity, cursor.getLong(i));
					} else {
						field.setBoolean(entity, cursor.getInt(i) != 0);
					}
				}
				list.add(entity);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		} finally {
			cursor.close();
		}
		return list;
	}

	private String table(Class<?> type) {
		String name = type.getName().replace('.', '_');
		synchronized (tables) {
			if (!tables.contains(name)) {
				List<Field> fields = fields(type);
				Field id = idField(fields);
				StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name).append(" (");
				for (int i = 0; i < fields.size(); i++) {
					Field field = fields.get(i);
					sql.append(i == 0 ? "" : ", ").append('"').append(field.getName()).append("\" ")
							.append(field.getType() == String.class ? "TEXT" : "INTEGER");
					if (field == id) {
						sql.append(isGenerated(id) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
					}
				}
				db.execSQL(sql.append(')').toString());
				tables.add(name);
			}
		}
		return name;
	}

	private static List<Field> fields(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Field field : type.getDeclaredFields()) {
			int modifiers = field.getModifiers();
			Class<?> t = field.getType();
			if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
					|| (t != String.class && t != int.class && t != long.class && t != boolean.class)) {
				continue;
			}
			field.setAccessible(true);
			fields.add(field);
		}
		return fields;
	}

	private static Field idField(List<Field> fields) {
		Field named = null;
		for (Field field : fields) {
			if (field.isAnnotationPresent(PrimaryKey.class)) {
				return field;
			}
			if (named == null && ("id".equals(field.getName()) || "_id".equals(field.getName()))) {
				named = field;
			}
		}
		return named;
	}

	private static boolean isGenerated(Field id) {
		return id != null && !id.isAnnotationPresent(PrimaryKey.class) && id.getType() != String.class;
	}

	private static ContentValues values(Object entity, List<Field> fields, Field skip) {
		ContentValues values = new ContentValues();
		for (Field field : fields) {
			if (field == skip) {
				continue;
			}
			Object value = get(field, entity);
			if (value == null) {
				values.putNull(field.getName());
			} else if (value instanceof Boolean) {
				values.put(field.getName(), ((Boolean) value) ? 1 : 0);
			} else if (value instanceof Integer) {
				values.put(field.getName(), (Integer) value);
			} else if (value instanceof Long) {
				values.put(field.getName(), (Long) value);
			} else {
				values.put(field.getName(), (String) value);
			}
		}
		return values;
	}

	private static Object get(Field field, Object entity) {
		try {
			return field.get(entity);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
