package com.mivaro.gamemarket.core.framework.annotation.view;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Item-selected handlers of a ViewInject field: parent names the onItemSelected method, child the
 * onNothingSelected method.
 */
@Target({})
@Retention(RetentionPolicy.RUNTIME)
public @interface ItemSelected {
	String parent() default "";

	String child() default "";
}
