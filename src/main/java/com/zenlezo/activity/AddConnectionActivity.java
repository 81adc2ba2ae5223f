package com.zenlezo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlezo.R;

/**
 * In-app web view. Shows caption_text as the title (or, for the portal screens, the fromDashboard
 * title) and loads webUrl with JavaScript enabled. Back goes through the page history first.
 */
public class AddConnectionActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvHeader;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_connection);
        getIds();
        setHeader();
        loadPage();
    }

    //get and initialize the required views
    private void getIds() {
        ivBack = findViewById(R.id.ivBack);
        tvHeader = findViewById(R.id.tvHeader);
        LinearLayout llMain = findViewById(R.id.llMain);
        webView = (WebView) llMain.getChildAt(0);
        ivBack.setOnClickListener(this);
    }

    /**
     * Offers pass their caption. The portal screens pass fromDashboard instead: the literal
     * "fromDashboard" for the dashboard, otherwise the title text itself.
     */
    private void setHeader() {
        String caption = getIntent().getStringExtra("caption_text");
        String fromDashboard = getIntent().getStringExtra("fromDashboard");
        if (!TextUtils.isEmpty(caption)) {
            tvHeader.setText(caption);
        } else if ("fromDashboard".equals(fromDashboard)) {
            tvHeader.setText(R.string.dashboard);
        } else if (fromDashboard != null) {
            tvHeader.setText(fromDashboard);
        }
    }

    private void loadPage() {
        webView.getSettings().setJavaScriptEnabled(true);
        // Links and redirects, such as the portal's token login, stay inside this web view.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("webUrl"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
