/*
 * Base for widgets that draw an operation button into a host ViewGroup. attach stores the context
 * and parent, empties the parent, then lets the subclass inflate its own views. updateState and
 * setProgress then redraw those views for each ButtonState.
 */
package com.mivaro.gamemarket.ui.widget.operationButton.style;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.gamemarket.ui.widget.operationButton.ButtonState;

import java.util.ArrayList;

public abstract class ButtonRenderer {
	public ArrayList<ButtonState> states = new ArrayList<ButtonState>();
	protected Context context;
	protected ViewGroup parent;
	protected ArrayList<View> views = new ArrayList<View>();

	public final ArrayList<View> getViews() {
		return this.views;
	}

	public abstract void inflate2(Context context, ViewGroup parent);

	public abstract void setProgress(int progress);

	public final void attach(Context context, ViewGroup parent) {
		this.context = context;
		this.parent = parent;
		// The tracked views are reset to just the parent before the subclass inflates, and a
		// subclass may replace this list through setViews; context is assigned first because
		// inflate2 implementations read this.context.
		this.views.clear();
		this.views.add(this.parent);
		this.parent.removeAllViews();
		inflate2(this.context, this.parent);
	}

	public abstract void updateState(ButtonState state);

	public final void setViews(ArrayList<View> views) {
		this.views = views;
	}

}
