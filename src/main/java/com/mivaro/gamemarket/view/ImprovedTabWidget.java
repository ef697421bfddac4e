/*
 * Tab strip that turns a tab gaining focus into a selection. Each added indicator gets a click
 * listener that carries its index, and this widget as its focus listener. When a tab view gains
 * focus, the widget selects it and tells the registered TabSelectionListener. It also remembers
 * the selected index so that focus landing on the strip itself can be passed to the right tab.
 */
package com.mivaro.gamemarket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabWidget;

public class ImprovedTabWidget extends TabWidget {
    private int currentTabIndex = -1;
    TabSelectionListener selectionListener;

    public ImprovedTabWidget(Context context) {
        super(context);
    }

    public ImprovedTabWidget(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ImprovedTabWidget(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    /**
     * The host sets this listener in initTabViews. onFocusChange calls it without a null check.
     */
    final void setTabSelectionListener(TabSelectionListener tabSelectionListener) {
        selectionListener = tabSelectionListener;
    }

    /**
     * getTabCount() - 1 is the index of the view just added, so each click listener knows its own
     * tab.
     */
    public void addView(View view) {
        super.addView(view);
        (view).setOnClickListener(new TabClickListener(this, getTabCount() - 1, (byte) 0));
        (view).setOnFocusChangeListener(this);
    }

    /**
     * Focus on the strip as a whole is redirected to the remembered tab. Focus on an indicator
     * selects that tab and reports it with false. Event type 8 is
     * AccessibilityEvent.TYPE_VIEW_FOCUSED.
     */
    public void onFocusChange(View view, boolean hasFocus) {
        if (view == this && hasFocus && getTabCount() > 0) {
            getChildTabViewAt(currentTabIndex).requestFocus();
            return;
        }
        if (hasFocus) {
            int tabCount = getTabCount();
            for (int i = 0; i < tabCount; i++) {
                if (getChildTabViewAt(i) == view) {
                    setCurrentTab(i);
                    selectionListener.onTabSelected(i, false);
                    if (isShown())
                        sendAccessibilityEvent(8);
                    return;
                }
            }
        }
    }

    /**
     * The index is also kept locally so onFocusChange can send focus back to the selected tab.
     */
    public void setCurrentTab(int index) {
        super.setCurrentTab(index);
        currentTabIndex = index;
    }
}
