/*
 * Builds the category page. onCreate sets layoutId for BaseFragment, and the fields marked
 * @ViewInject name the layout's rows by id. initView stretches the hot-category header to the
 * display width and wires each row. Ten category rows share one CategoryClickListener, while the
 * special-subject row opens the topic list through its own listener. Both listeners read the
 * package-visible context field, so they depend on initView having run.
 */
package com.mivaro.gamemarket.ui.activity.category;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.framework.annotation.view.ViewInject;
import com.mivaro.gamemarket.ui.BaseFragment;

public class CategoryFragment extends BaseFragment {
        /**
         * Package-visible for the two click listeners. It stays null until initView assigns the
         * host activity.
         */
        Context context;
        /**
         * Built when the field is initialised. It only uses the fragment when a click arrives, so
         * context being unset at this point does no harm.
         */
        private View.OnClickListener clickListener = new CategoryClickListener(this);
        @ViewInject(value = R.id.hot_app_category)
        private TextView hotAppCategory;
        @ViewInject(value = R.id.latest_app)
        private LinearLayout latestApp;
        @ViewInject(value = R.id.special_subject)
        private LinearLayout specialSubject;
        @ViewInject(value = R.id.category_casual)
        private LinearLayout categoryCasual;
        @ViewInject(value = R.id.category_action)
        private LinearLayout categoryAction;
        @ViewInject(value = R.id.category_online)
        private LinearLayout categoryOnline;
        @ViewInject(value = R.id.category_shoot)
        private LinearLayout categoryShoot;
        @ViewInject(value = R.id.category_business)
        private LinearLayout categoryBusiness;
        @ViewInject(value = R.id.category_cosplay)
        private LinearLayout categoryCosplay;
        @ViewInject(value = R.id.category_chess)
        private LinearLayout categoryChess;
        @ViewInject(value = R.id.category_sports)
        private LinearLayout categorySports;
        @ViewInject(value = R.id.simulation_develop)
        private LinearLayout simulationDevelop;

        @Override
        protected final void initView() {
                context = getActivity();
                // Display.getWidth() gives the full screen width in pixels, so the header text
                // spans the screen.
                hotAppCategory.setWidth(getActivity().getWindowManager().getDefaultDisplay().getWidth());
                latestApp.setOnClickListener(clickListener);
                categoryCasual.setOnClickListener(clickListener);
                categoryAction.setOnClickListener(clickListener);
                categoryOnline.setOnClickListener(clickListener);
                categoryShoot.setOnClickListener(clickListener);
                categoryBusiness.setOnClickListener(clickListener);
                categoryCosplay.setOnClickListener(clickListener);
                categoryChess.setOnClickListener(clickListener);
                categorySports.setOnClickListener(clickListener);
                simulationDevelop.setOnClickListener(clickListener);
                specialSubject.setOnClickListener(new SpecialListClickListener(this));
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // Set in onCreate so the value is in place before the fragment lifecycle reaches
                // view creation, which comes after onCreate.
                layoutId = R.layout.activity_category;
        }
}
