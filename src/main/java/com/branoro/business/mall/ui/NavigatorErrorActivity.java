/*
 * Shows which URL and interceptor blocked a navigation, read from the URL and interceptor intent
 * extras, and offers back and refresh buttons. Refresh shows a toast and asks NavigatorManager to
 * reload its configuration, while the page itself stays open.
 */
package com.branoro.business.mall.ui;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.branoro.business.mall.R;
import com.branoro.business.mall.navigator.NavigatorManager;
import com.taldaren.common.base.MallBaseActivity;

/**
 * 路由器错误页面
 */
public class NavigatorErrorActivity extends MallBaseActivity {

    private TextView interceptInfoTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigator_error);
        initView();
        initValue();
    }

    private void initView(){
        interceptInfoTv=findViewById(R.id.load_error_txt);
        findViewById(R.id.backImageView).setOnClickListener(v -> finish());
        findViewById(R.id.refreshBtn).setOnClickListener(v -> {
            refreshConfig();
        });
    }

    private void initValue(){
        // A missing extra appears as the text null, because string concatenation converts null
        // that way.
        String info="url："+this.getIntent().getStringExtra("URL")+"\ninterceptor："+this.getIntent().getStringExtra("interceptor");
        interceptInfoTv.setText(info);

    }

    private void refreshConfig(){
        Toast.makeText(NavigatorErrorActivity.this,"从服务器加载最新配置...",Toast.LENGTH_LONG).show();
        NavigatorManager.updateConfig();
    }
}
