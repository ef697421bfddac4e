/*
 * Collects database settings through chained setters: context, file name default.db, schema
 * version 1, and an upgrade listener.
 */
package com.mivaro.gamemarket.core.framework;

import android.content.Context;

public final class DatabaseConfigBuilder
{
	Context context = null;
	String name;
	String dbName = "default.db";
	int version = 1;
	OnUpgradeListener listener;
	boolean enabled = false;
	public DatabaseConfigBuilder(Context context) {
		this.context = context;
	}
	/**
	 * Sets version to 2 outright, whatever its current value.
	 */
	public final DatabaseConfigBuilder upgradeVersion() {
		this.version = 2;
		return this;
	}
	public final DatabaseConfigBuilder setUpgradeListener(OnUpgradeListener listener) {
		this.listener = listener;
		return this;
	}
}
