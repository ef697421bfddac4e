/*
 * Base for fragments that inflate their layout once and then reuse it. onCreateView inflates
 * layoutId a single time, runs FinalFragmentActivity.injectViews on the result and calls the
 * subclass's initView; later calls return the same view. Every lifecycle callback is logged under
 * the subclass's simple name, and resume and pause are reported to the Baidu statistics service.
 */
package com.mivaro.gamemarket.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobstat.StatService;
import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.core.framework.FinalFragmentActivity;
import com.mivaro.gamemarket.core.framework.RequestClient;

public abstract class BaseFragment extends Fragment {
    /**
     * Subclasses must set this before onCreateView runs, because it is the layout resource
     * inflated there.
     */
    protected int layoutId;
    private String logTag = getClass().getSimpleName();
    /**
     * Taken from the app's session manager when the fragment object is built, not when it
     * attaches.
     */
    protected RequestClient framework = App.getInstance().getSessionManager();
    /**
     * Not cleared in onDestroyView, so a fragment that comes back from the back stack reuses the
     * same view tree and initView runs only once per fragment instance.
     */
    private View rootView;

    protected abstract void initView();

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        Log.i(this.logTag, "onActivityCreated");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.i(this.logTag, "onAttach");
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Log.i(this.logTag, "onCreate ");
    }

    /**
     * Builds the view on the first call only; later calls hand back the cached root, detached from
     * its old container first.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Log.i(this.logTag, "onCreateView");
        if (this.rootView == null) {
            // Inflated with no parent, so the container that the FragmentManager picks can attach
            // it.
            this.rootView = layoutInflater.inflate(this.layoutId, null);
            FinalFragmentActivity.injectViews(this, this.rootView);
            initView();
        } else {
            // A view that still has a parent can't be added to another one, so the cached root is
            // removed from its previous container before it is returned.
            ViewGroup viewGroup2 = (ViewGroup) this.rootView.getParent();
            if (viewGroup2 != null) {
                viewGroup2.removeView(this.rootView);
            }
        }
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(this.logTag, "onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i(this.logTag, "onDestroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.i(this.logTag, "onDetach ");
    }

    @Override
    public void onPause() {
        super.onPause();
        // StatService onResume and onPause are called in pairs, so each span during which the
        // fragment is visible is counted.
        StatService.onPause(this);
        Log.i(this.logTag, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
        Log.i(this.logTag, "onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i(this.logTag, "onStart ");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i(this.logTag, "onStop ");
    }
}
