/*
 * Shows a capped list of hot games, at most 6 or 3 entries depending on which constructor is used,
 * each row with an icon, corner flag, name, category-and-size line, progress bar and operation
 * button. getView recycles rows through DownloadingViewHolder, binds the button to the ApkModel
 * and attaches a HotGameClickListener that opens the game's detail page. bindItem goes through
 * bindApk to rebind only the operation button of an existing row from a data object. The square
 * icon size is computed once from the screen width in initialize and reused for every row.
 */
package com.mivaro.gamemarket.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivaro.gamemarket.App;
import com.mivaro.gamemarket.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.mivaro.gamemarket.core.framework.BaseItemAdapter;
import com.mivaro.gamemarket.core.framework.ImageLoaderManager;
import com.mivaro.gamemarket.core.model.ApkModel;
import com.mivaro.gamemarket.core.model.BaseApkModel;
import com.mivaro.gamemarket.ui.widget.operationButton.OperationButton;
import com.mivaro.gamemarket.ui.widget.operationButton.style.TextOperationView;
import com.mivaro.gamemarket.util.CommonUtils;

import java.util.List;

/**
 * 热门游戏列表适配器
 * 
 */
public class HotGameAdapter extends BaseItemAdapter {

    /**
     * 上下文
     */
    Context context;

	/**
	 * 每项宽度
	 */
	private int itemWidth = 0;

	/**
	 * 每项高度
	 */
	private int itemHeight = 0;
	
    /**
     * 布局上下文
     */
    private LayoutInflater inflater;

    /**
     * 列表
     */
    private List<ApkModel> apkList;

    /**
     * 显示选项
     */
    private DisplayImageOptions displayOptions;

    /**
     * 图片管理器
     */
    private ImageLoaderManager imageLoader;
    
    /**
     * TAG
     */
    private static final String TAG = HotGameAdapter.class.getSimpleName();
    
    /**
     * 最大显示数量
     */
    private int maxCount;

    /**
     * 构造函数，最大显示数量为6
     * 
     * @param context 上下文
     * @param apkList 数据列表
     */
    public HotGameAdapter(Context context, List<ApkModel> apkList) {
        // Caps the visible rows at 6; the list is kept by reference, so the caller's later edits
        // are seen on the next call.
        super();
        this.apkList = apkList;
        this.context = context;
        this.maxCount = 6;
        initialize();
    }

    /**
     * 构造函数，最大显示数量为3
     * 
     * @param context 上下文
     * @param apkList 数据列表
     * @param isPageMore 仅用于区分构造函数
     */
    public HotGameAdapter(Context context, List<ApkModel> apkList, byte isPageMore) {
        // The byte parameter only selects this overload and its value is never read; the cap
        // becomes 3.
        super();
        this.apkList = apkList;
        this.context = context;
        this.maxCount = 3;
        initialize();
    }

    /**
     * 初始化函数
     */
    private void initialize() {
        // Must run after context is assigned, since the inflater and image loader are both
        // obtained from it; each constructor calls it as its last step.
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoaderManager.getInstance(context);
        displayOptions =
                new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.loading_app_icon)
                        .showImageForEmptyUri(R.drawable.loading_app_icon)
                        .showImageOnFail(R.drawable.loading_app_icon).cacheInMemory(true).cacheOnDisk(true)
                        .build();
        // 图标边长按屏幕宽度的固定比例计算
        itemWidth = itemHeight = (int) (App.getScreenWidth() * 0.21805555555555556);
    }

    /**
     * 获取第几项的对象
     * 
     * @param position 位置
     * @return 安装包模型
     */
    public ApkModel getApkModel(int position) {
        // Reads the full list, not the capped count, so any index below apkList.size() is
        // accepted, even one at or past maxCount.
        ApkModel apkModel = apkList.get(position);
        return apkModel;
    }
    
    /**
     * 绑定数据到控件
     * @param itemView 绑定的目标视图
     * @param apk 安装包模型
     */
    public void bindApk(View itemView, BaseApkModel apk) {
        // The row tag is expected to be a DownloadingViewHolder; a missing tag, a failed cast or
        // an exception thrown by bind is swallowed, and the row stays as it was.
        try {
            DownloadingViewHolder holder = (DownloadingViewHolder) itemView.getTag();
            holder.button.bind(apk, context);
        } catch (Exception e) {
            // 绑定失败时忽略
        }
    }

    @Override
    public void bindItem(View view, Object dataObject) {
        // The cast runs outside bindApk's try block, so a data object that is not a BaseApkModel
        // throws ClassCastException to the caller.
        bindApk(view, (BaseApkModel) dataObject);
    }

    /**
     * 获取条目数
     * 
     * @return 条目数
     */
    public int getCount() {
        // Caps the count at maxCount: 10 games with the cap of 6 give 6 rows, while 4 games give
        // 4.
        int size = apkList.size();
        return size > maxCount ? maxCount : size;
    }

    /**
     * 获取第几项的对象
     * 
     * @param position 位置
     * @return 安装包模型
     */
    public Object getItem(int position) {
        return getApkModel(position);
    }

    /**
     * 获取第几项的ID
     * 
     * @param position 位置
     * @return ID值
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * 获取View对象
     * 
     * @param position 位置
     * @param convertView View对象
     * @param parent ViewGroup
     * @return View
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        DownloadingViewHolder holder;
        // With no row to recycle, the layout is inflated and its children are looked up once; the
        // holder is stored as the tag for later reuse.
        if (convertView == null) {
            holder = new DownloadingViewHolder(this);
            convertView = inflater.inflate(R.layout.item_hotgame_common, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.app_icon);
            holder.flag = (ImageView) convertView.findViewById(R.id.app_icon_flag);
            holder.name = (TextView) convertView.findViewById(R.id.app_name);
            holder.button = (OperationButton) convertView.findViewById(R.id.opretion_button);
            holder.progress = (ProgressBar) convertView.findViewById(R.id.app_download_progress);
            holder.detailText = (TextView) convertView.findViewById(R.id.app_detail);
            convertView.setTag(holder);
        } else {
            holder = (DownloadingViewHolder) convertView.getTag();
        }

        // position is below getCount, so it always falls inside the capped prefix of apkList.
        ApkModel apk = apkList.get(position);
        // 绑定游戏图标
        imageLoader.displayImage(holder.icon, apk.getApkLogoPath(), displayOptions);
        // The icon is forced to the square itemWidth by itemHeight and the flag to half of each
        // side; on a 1080 px wide screen that is 235 px for the icon and 117 px for the flag.
        CommonUtils.setViewSize(holder.icon, this.itemWidth, this.itemHeight);
        CommonUtils.setViewSize(holder.flag, this.itemWidth / 2, this.itemHeight / 2);
        // 绑定图标角标
        if (TextUtils.isEmpty(apk.getIconName())) {
            // With no icon name the flag is hidden; otherwise the name is compared with the
            // localized flag strings in the order listed, and the first equal string picks the
            // drawable.
            holder.flag.setVisibility(View.GONE);
        } else {
            holder.flag.setVisibility(View.VISIBLE);
            if (apk.getIconName().equals(context.getString(R.string.flag_first))) {
                holder.flag.setImageResource(R.drawable.icon_name_first);
            } else if (apk.getIconName().equals(context.getString(R.string.flag_offical))) {
                holder.flag.setImageResource(R.drawable.icon_name_offical);
            } else if (apk.getIconName().equals(context.getString(R.string.flag_hot))) {
                holder.flag.setImageResource(R.drawable.icon_name_hot);
            } else if (apk.getIconName().equals(context.getString(R.string.flag_recommend))) {
                holder.flag.setImageResource(R.drawable.icon_name_recommend);
            } else if (apk.getIconName().equals(context.getString(R.string.flag_gift))) {
                holder.flag.setImageResource(R.drawable.icon_name_gift);
            } else if (apk.getIconName().equals(context.getString(R.string.flag_ol))) {
                holder.flag.setImageResource(R.drawable.icon_name_ol);
            }
        }
        // 绑定游戏名称
        holder.name.setText(apk.getApkName());
        // 绑定游戏进度条信息
        holder.progress.getLayoutParams().width = itemWidth;
        // The progress bar was just set to the icon width; a new TextOperationView is linked to
        // it, given a ProgressVisibilityListener holding the adapter and this holder, and attached
        // to the button before bind is called for this game.
        TextOperationView buttonView = new TextOperationView();
        buttonView.setProgressBar(holder.progress);
        buttonView.setStateListener(new ProgressVisibilityListener(this, holder, (byte) 0));
        holder.button.setProgressView(buttonView);
        holder.button.bind(apk, context);
        // 绑定分类、大小信息
        if (apk.getCateName() != null) {
            String detailString = apk.getCateName() + " | " + apk.getApkSize();
            holder.detailText.setText(detailString);
        } else {
            String detailString = apk.getApkSize();
            holder.detailText.setText(detailString);
        }
        // A new listener is created on each bind and captures this position's ApkModel, so a
        // recycled row opens the game it now shows.
        convertView.setOnClickListener(new HotGameClickListener(this, apk));
        return convertView;
    }
}
