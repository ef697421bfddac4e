package com.mivaro.gamemarket.core.framework.a.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the field that AlarmStore uses as the primary key of its entity's table. The value is
 * assigned by the caller; without this mark a field named id or _id is the key and SQLite
 * generates it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
