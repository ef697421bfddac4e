/*
 * Fills the items with 0..maxValue, one formatted text each, so maxValue 23 and "%02d" give 24
 * texts, "00" to "23".
 */
package com.mivaro.gamemarket.ui.widget.wheel;

import java.util.Locale;

/**
 * 数字滚轮适配器：显示 0..maxValue，按 format 格式化（如 "%02d"）
 */
public class NumericWheelAdapter extends ArrayWheelAdapter {

	public NumericWheelAdapter(int maxValue, String format) {
		super(formatValues(maxValue, format));
	}

	private static String[] formatValues(int maxValue, String format) {
		String[] values = new String[maxValue + 1];
		for (int i = 0; i <= maxValue; i++) {
			// Locale.US keeps the digits ASCII whatever the device language; a maxValue below -1
			// already fails at the array size.
			values[i] = String.format(Locale.US, format, i);
		}
		return values;
	}
}
