package com.mivaro.gamemarket.core.framework.annotation.view;

import android.view.View;
import android.widget.AdapterView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Listener that calls a method of the target, found by name, when its event fires. The method
 * gets the listener's own arguments, or none when it declares no parameters.
 */
public class EventBinder implements View.OnClickListener, View.OnLongClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		AdapterView.OnItemSelectedListener {

	private final Object target;
	private String clickMethod;
	private String longClickMethod;
	private String itemClickMethod;
	private String itemLongClickMethod;
	private String itemSelectedMethod;
	private String nothingSelectedMethod;

	public EventBinder(Object target) {
		this.target = target;
	}

	public View.OnClickListener onClick(String methodName) {
		this.clickMethod = methodName;
		return this;
	}

	public View.OnLongClickListener onLongClick(String methodName) {
		this.longClickMethod = methodName;
		return this;
	}

	public AdapterView.OnItemClickListener onItemClick(String methodName) {
		this.itemClickMethod = methodName;
		return this;
	}

	public AdapterView.OnItemLongClickListener onItemLongClick(String methodName) {
		this.itemLongClickMethod = methodName;
		return this;
	}

	public EventBinder onItemSelected(String methodName) {
		this.itemSelectedMethod = methodName;
		return this;
	}

	public AdapterView.OnItemSelectedListener onNothingSelected(String methodName) {
		this.nothingSelectedMethod = methodName;
		return this;
	}

	@Override
	public void onClick(View view) {
		invoke(clickMethod, view);
	}

	@Override
	public boolean onLongClick(View view) {
		return handled(invoke(longClickMethod, view));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		invoke(itemClickMethod, parent, view, position, id);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		return handled(invoke(itemLongClickMethod, parent, view, position, id));
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		invoke(itemSelectedMethod, parent, view, position, id);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		invoke(nothingSelectedMethod, parent);
	}

	/**
	 * A handler returning nothing has consumed the long click; one returning a boolean decides.
	 */
	private static boolean handled(Object result) {
		return !Boolean.FALSE.equals(result);
	}

	/**
	 * Calls the named method of the target or one of its superclasses. An empty name does
	 * nothing, as the injector binds no listener for it.
	 */
	private Object invoke(String methodName, Object... args) {
		if (methodName == null || methodName.length() == 0) {
			return null;
		}
		for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
			for (Method method : type.getDeclaredMethods()) {
				int count = method.getParameterTypes().length;
				if (!method.getName().equals(methodName) || (count != 0 && count != args.length)) {
					continue;
				}
				try {
					method.setAccessible(true);
					return method.invoke(target, count == 0 ? new Object[0] : args);
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				} catch (InvocationTargetException e) {
					throw new RuntimeException(e.getCause());
				}
			}
		}
		throw new RuntimeException("no method " + methodName + " in " + target.getClass().getName());
	}
}
