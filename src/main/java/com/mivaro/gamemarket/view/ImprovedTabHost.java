/*
 * Tab host that shows one content view per tab inside a content frame and keeps a tab strip
 * (ImprovedTabWidget) in step with it. Call setup or setupWithContainer once the children exist:
 * that finds the strip and the content frame and wires the key and selection listeners. Each
 * addTab then adds one indicator view. setCurrentTab switches tabs. It releases the old tab's
 * activity, creates the new content, adds the view if it has no parent, and tells the change
 * listener. When the slide animations are set, onAnimationEnd finishes the switch. D-pad and
 * touch-mode handlers move focus back to the current tab indicator when the content has no focus
 * left to give.
 */
package com.mivaro.gamemarket.view;

import android.app.LocalActivityManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TabWidget;

import com.mivaro.gamemarket.R;

import java.util.ArrayList;
import java.util.List;

public class ImprovedTabHost extends FrameLayout implements ViewTreeObserver.OnTouchModeChangeListener, Animation.AnimationListener {
    /**
     * Frame that holds the tab content views. It is either this host's android.R.id.tabcontent
     * child or a frame found in the parent view.
     */
    FrameLayout tabContent;
    /**
     * While false, every setCurrentTab call is ignored. An animated switch clears it.
     */
    boolean tabSwitchEnabled = true;
    /**
     * Signed tab distance of the last animated switch (new index minus old). Positive means moving
     * to a higher index.
     */
    private int animationDirection = 0;
    private SlideAnimation slideLeftIn;
    private SlideAnimation slideLeftOut;
    private SlideAnimation slideRightIn;
    private SlideAnimation slideRightOut;
    private List<TabSpec> tabSpecs = new ArrayList<TabSpec>(2);
    /**
     * Index of the selected tab, or -1 before any tab has been shown.
     */
    protected int currentTab = -1;
    private View currentView = null;
    protected LocalActivityManager activityManager = null;
    private TabChangeListener tabChangeListener;
    private View.OnKeyListener keyListener;
    private ImprovedTabWidget tabWidget;

    public ImprovedTabHost(Context context) {
        super(context);
        initTabHost();
    }

    public ImprovedTabHost(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initTabHost();
    }

    /**
     * A customContainerId of -1 selects this host's own android.R.id.tabcontent frame. Any other
     * id is looked up in the parent view. It must run after the children are inflated, because
     * findViewById has to find the strip.
     */
    private void initTabViews(int customContainerId) {
        tabWidget = (ImprovedTabWidget) findViewById(android.R.id.tabs);
        if (tabWidget == null)
            throw new RuntimeException("Your TabHost must have a TabWidget whose id attribute is 'android.R.id.tabs'");
        keyListener = new TabKeyListener(this);
        tabWidget.setTabSelectionListener(new TabSwitchListener(this));
        // With no parent yet, a custom id is ignored and the built-in tabcontent frame is used.
        if (getParent() != null && customContainerId != -1) {
            tabContent = (FrameLayout) ((View) getParent()).findViewById(customContainerId);
            if (tabContent == null)
                throw new RuntimeException("Your TabHost must have a FrameLayout whose id attribute set by yourself");
        } else {
            tabContent = (FrameLayout) findViewById(android.R.id.tabcontent);
            if (tabContent == null)
                throw new RuntimeException("Your TabHost must have a FrameLayout whose id attribute is 'android.R.id.tabcontent'");
        }
    }

    private void initTabHost() {
        setFocusableInTouchMode(true);
        // FOCUS_AFTER_DESCENDANTS lets the tab indicators and content take focus before the host
        // itself does.
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        currentTab = -1;
        currentView = null;
    }

    public final TabWidget getTabWidget() {
        return tabWidget;
    }

    public final TabSpec newTabSpec(String tabId) {
        return new TabSpec(this, tabId, (byte) 0);
    }

    /**
     * Does nothing for an index out of range, for the tab already shown, or while switching is
     * disabled. Example with tabs 0 and 1 and currentTab 0: setCurrentTab(1) switches, while
     * setCurrentTab(0) or setCurrentTab(2) returns without doing anything.
     */
    public final void setCurrentTab(int currentTab) {
        if (currentTab >= 0 && currentTab < tabSpecs.size() && currentTab != this.currentTab && tabSwitchEnabled) {
            if (slideRightOut == null) {
                // Nothing to release on the very first switch, when currentTab is still -1.
                if (this.currentTab != -1) {
                    tabSpecs.get(this.currentTab).contentFactory.releaseActivity();
                }
                this.currentTab = currentTab;
                TabSpec tabSpec = tabSpecs.get(currentTab);
                tabWidget.focusCurrentTab(this.currentTab);
                currentView = tabSpec.contentFactory.createContent();
                // Content that is already attached from an earlier visit is reused, not added a
                // second time.
                if (currentView.getParent() == null)
                    tabContent.addView(currentView, new ViewGroup.LayoutParams(-1, -1));
                if (!tabWidget.hasFocus())
                    currentView.requestFocus();
            } else {
                // Only the index is updated here. Releasing the old tab and creating the new
                // content wait for onAnimationEnd, which finds the old index as currentTab minus
                // animationDirection. Example: going from 0 to 2 gives direction 2, so the
                // slide-left-out animation runs.
                animationDirection = currentTab - this.currentTab;
                this.currentTab = currentTab;
                tabSwitchEnabled = false;
                if (animationDirection > 0)
                    tabContent.startAnimation(slideLeftOut);
                else
                    tabContent.startAnimation(slideRightOut);
                postDelayed(new TabSwitchRunnable(this), 1000L);
            }
            tabContent.requestFocus(View.FOCUS_FORWARD);
            if (tabChangeListener != null) {
                // The tag sent is that of the tab just selected. Null is sent only if the index is
                // out of range.
                String tag = null;
                if (this.currentTab >= 0 && this.currentTab < tabSpecs.size())
                    tag = tabSpecs.get(this.currentTab).getTag();
                tabChangeListener.onTabChanged(tag);
            }
        }
    }

    /**
     * Must be called before addTab, since addTab relies on the strip and the key listener set up
     * here.
     */
    public final void setup(LocalActivityManager localActivityManager) {
        initTabViews(-1);
        activityManager = localActivityManager;
    }

    public final void setOnTabChangeListener(TabChangeListener tabChangeListener) {
        this.tabChangeListener = tabChangeListener;
    }

    /**
     * Both factories are required. The first tab added makes itself current through
     * setCurrentTab(0).
     */
    public final void addTab(TabSpec tabSpec) {
        if (tabSpec.indicatorFactory == null)
            throw new IllegalArgumentException("you must specify a way to create the tab indicator.");
        if (tabSpec.contentFactory == null)
            throw new IllegalArgumentException("you must specify a way to create the tab content");
        View view = tabSpec.indicatorFactory.createIndicatorView();
        view.setOnKeyListener(keyListener);
        // An IndicatorStripSpec indicator turns off the strip drawn under the tabs for the whole
        // widget.
        if (tabSpec.indicatorFactory instanceof IndicatorStripSpec)
            tabWidget.setStripEnabled(false);
        tabWidget.addView(view);
        tabSpecs.add(tabSpec);
        if (currentTab == -1) setCurrentTab(0);
    }

    public final int getCurrentTab() {
        return currentTab;
    }

    public final void setupWithContainer(LocalActivityManager localActivityManager) {
        initTabViews(R.id.container);
        activityManager = localActivityManager;
    }

    /**
     * Only a key-down that no child handled is considered, and only while the content view holds
     * focus. The code picks the arrow key that points from the content toward the strip. Example:
     * a horizontal strip above the content gives DPAD_UP. If focus cannot move any further that
     * way, focus jumps to the current tab indicator and the event is consumed.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        boolean flag = super.dispatchKeyEvent(keyEvent);
        if (!flag && keyEvent.getAction() == 0 && currentView != null && currentView.hasFocus()) {
            int direction = 0;
            int keyCode = 0;
            int soundEffect = 0;
            byte sn = -1;
            // Orientation 1 is LinearLayout.VERTICAL (strip beside the content). Any other value
            // is treated as horizontal (strip above or below).
            switch (tabWidget.getOrientation()) {
                default:
                    sn = tabContent.getTop() >= tabWidget.getTop() ? (byte) 1 : (byte) 3;
                    break;
                case 1:
                    sn = tabContent.getLeft() >= tabWidget.getLeft() ? (byte) 0 : (byte) 2;
                    break;
            }
            // The sound values 1 to 4 match SoundEffectConstants NAVIGATION_LEFT, UP, RIGHT and
            // DOWN.
            switch (sn) {
                case 0:
                    keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
                    direction = FOCUS_LEFT;
                    soundEffect = 1;
                    break;
                case 1:
                    keyCode = KeyEvent.KEYCODE_DPAD_UP;
                    direction = FOCUS_UP;
                    soundEffect = 2;
                    break;
                case 2:
                    keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
                    direction = FOCUS_RIGHT;
                    soundEffect = 3;
                    break;
                case 3:
                    keyCode = KeyEvent.KEYCODE_DPAD_DOWN;
                    direction = FOCUS_DOWN;
                    soundEffect = 4;
                    break;
            }
            if (keyEvent.getKeyCode() == keyCode && currentView.findFocus().focusSearch(direction) == null) {
                tabWidget.getChildTabViewAt(currentTab).requestFocus();
                playSoundEffect(soundEffect);
                return true;
            }
        }
        return flag;
    }

    /**
     * Forwards window focus only to the current content view. Super is not called.
     */
    @Override
    public void dispatchWindowFocusChanged(boolean flag) {
        if (currentView != null)
            currentView.dispatchWindowFocusChanged(flag);
    }

    /**
     * Second half of an animated switch. It releases the previous tab, builds and focuses the new
     * content, then plays the matching slide-in animation.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        // currentTab minus animationDirection gives back the index that was current before the
        // switch.
        if (currentTab - animationDirection != -1)
            tabSpecs.get(currentTab - animationDirection).contentFactory.releaseActivity();
        TabSpec tabSpec = tabSpecs.get(currentTab);
        tabWidget.focusCurrentTab(currentTab);
        currentView = tabSpec.contentFactory.createContent();
        if (currentView.getParent() == null)
            tabContent.addView(currentView, new ViewGroup.LayoutParams(-1, -1));
        if (!tabWidget.hasFocus()) {
            currentView.requestFocus();
        }
        if (animationDirection > 0)
            tabContent.startAnimation(slideLeftIn);
        else
            tabContent.startAnimation(slideRightIn);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * On leaving touch mode (flag false), focus goes to the current tab indicator if the content
     * has no focused descendant or is itself the focused view.
     */
    @Override
    public void onTouchModeChanged(boolean flag) {
        if (!flag && currentView != null && (!currentView.hasFocus() || currentView.isFocused()))
            tabWidget.getChildTabViewAt(currentTab).requestFocus();
    }

    /**
     * Registered on attach and removed on detach, so the tree observer does not keep a listener
     * for a detached host.
     */
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnTouchModeChangeListener(this);
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnTouchModeChangeListener(this);
    }

    /**
     * The empty body means no accessibility events are sent from the host itself.
     */
    public void sendAccessibilityEvent(int i) {
    }
}
