/*
 * Compound view that inflates view_lable_gridview into itself and looks up the header group, label
 * text, image and grid by id. It binds a HotGameAdapter over its own apkModels list to the grid. A
 * GridDataObserver registered on that adapter hides the grid while the list is empty and shows it
 * otherwise. Image display options and size are prepared up front.
 */
package com.mivaro.gamemarket.ui.widget.labelGridView;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.R;
import com.mivaro.gamemarket.core.framework.ImageLoaderManager;
import com.mivaro.gamemarket.core.framework.RequestClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.mivaro.gamemarket.core.model.ApkModel;
import com.mivaro.gamemarket.core.model.StartPageModel;
import com.mivaro.gamemarket.ui.adapter.HotGameAdapter;
import com.mivaro.gamemarket.ui.widget.MeasuredGridView;

import java.util.ArrayList;

/**
 * 标签Gridview
 */
public class LableGridView extends LinearLayout {

    private RequestClient requestManager;
    ArrayList<ApkModel> apkModels;
    private HotGameAdapter adapter;
    MeasuredGridView gridView;

    private Context context;
    private LinearLayout container;

    private ArrayList<StartPageModel> startPageModels;

    private ViewGroup topViewset;
    private TextView topLabel;
    private ImageView labelImage;

    private ImageLoaderManager imageLoader;
    private DisplayImageOptions imageOptions;
    private int imageWidth;
    private int imageHeight;
    /**
     * imageHeight is imageWidth times this ratio. For example, a 1080-pixel screen at density 3
     * gives imageWidth 1080 - 90 = 990 and imageHeight 325 after truncation.
     */
    private double ratio = 0.3283582089552239;


    public LableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        imageLoader = ImageLoaderManager.getInstance(this.context);
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(
                R.drawable.top_gallery_pic_bg)
                .showImageForEmptyUri(R.drawable.top_gallery_pic_bg)
                .showImageOnFail(R.drawable.top_gallery_pic_bg)
                .cacheInMemory(true).cacheOnDisk(true).build();
        // Width is the screen width less 30 dp, turned into pixels by the density factor.
        imageWidth = (int) (App.getScreenWidth() - 30 * App.getDensity());
        imageHeight = (int) (imageWidth * ratio);

        container = new LinearLayout(this.context);

        // Inflating with this view as root attaches the layout to it and returns the root, so
        // container ends up referring to this LableGridView.
        container = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.view_lable_gridview, this);

        topViewset = (ViewGroup) findViewById(R.id.top_viewset);
        topLabel = (TextView) findViewById(R.id.top_lable);

        labelImage = (ImageView) findViewById(R.id.view_lable_im);
        gridView = (MeasuredGridView) findViewById(R.id.view_lable_mv);

        requestManager = App.getInstance().getSessionManager();

        apkModels = new ArrayList<>();
        startPageModels = new ArrayList<>();

        adapter = new HotGameAdapter(this.context, apkModels, (byte) 0);

        gridView.setAdapter(adapter);
        // adapterObserver is a field initializer, so Java has already set it when this constructor
        // body runs, even though it is declared below.
        adapter.registerDataSetObserver(adapterObserver);
    }

    private DataSetObserver adapterObserver = new GridDataObserver(this);
}
