package com.mivaro.gamemarket.core.framework.annotation.view;

import android.view.View;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field that FinalFragmentActivity.injectViews fills with the view of the given id. The id
 * may be written as id or as value; the event elements name methods of the field's owner.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
	int id() default View.NO_ID;

	int value() default View.NO_ID;

	String click() default "";

	String longClick() default "";

	String itemClick() default "";

	String itemLongClick() default "";

	ItemSelected itemSelected() default @ItemSelected;
}
