/*
 * Holds the wheel's texts in the given array itself; an index outside it throws
 * ArrayIndexOutOfBoundsException.
 */
package com.mivaro.gamemarket.ui.widget.wheel;

/**
 * 以字符串数组为数据的滚轮适配器
 */
public class ArrayWheelAdapter {

	private final String[] items;

	public ArrayWheelAdapter(String[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	public String getItemText(int index) {
		return items[index];
	}
}
