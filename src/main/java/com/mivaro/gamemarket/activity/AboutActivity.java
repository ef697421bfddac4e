package com.mivaro.gamemarket.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.mivaro.gamemarket.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 关于页面
 *
 */
public class AboutActivity extends Activity implements View.OnClickListener {
    // 人机交互
    private ImageView backIcon;
    private Button sinaMicroBlogButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        // 获取人机交互控件
        backIcon = (ImageView) this.findViewById(R.id.iv_back_about);
        // 获取新浪微博
        sinaMicroBlogButton = (Button) this.findViewById(R.id.about_sina_micro_blog);
        // 注册监听器
        sinaMicroBlogButton.setOnClickListener(this);
        backIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 处理新浪微博
            case R.id.about_sina_micro_blog:
                // 实现页面跳转
                Intent action = new Intent(Intent.ACTION_VIEW);
                // The link goes to whatever installed app handles ACTION_VIEW for an http URI,
                // usually a browser. This page stays in the back stack underneath it.
                Uri uri = Uri.parse("http://e.weibo.com/u/1234567890");
                action.setData(uri);
                this.startActivity(action);
                break;
            case R.id.iv_back_about: // 点击返回图标
                AboutActivity.this.finish();
                break;

        }
    }

    /**
     * This page never posts to a handler, so there is nothing to handle. The method is left from
     * the other version's base activity, which declared it abstract.
     */
    protected final void handleMessage(Message msg) {

    }
    
    //进入页面统计
    @Override
    public void onResume() {
        super.onResume();
        // Page statistics: each MobclickAgent.onResume here must be paired with the onPause call
        // below.
        MobclickAgent.onResume(this);
    }

    //进入页面统计
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
