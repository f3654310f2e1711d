/*
 * Shows a contact screen with a phone line and buttons that either dial it or copy fixed contact
 * strings to the clipboard. The base activity's initData, initView and initWidgetAciotns hooks set
 * the number, inflate the layout, then bind views and register this activity as their click
 * listener. number has to be set before initWidgetAciotns builds the label, or the label reads
 * "null".
 */
package com.pribevan.jmf.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.ClipboardManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pribevan.jmf.R;
import com.pribevan.jmf.base.BaseFragmentActivity;

/**
 * 意见反馈页面
 */
public class FeedbackActivity extends BaseFragmentActivity implements OnClickListener {
    private LinearLayout action_bar_left;
    private TextView action_bar_title;
    private TextView phone_num;
    private Button call_bt;
    private String number;
    private TextView copy_bt;
    private Button copy_wx_bt;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.action_bar_left:
            finish();
            break;
        case R.id.call_bt:
            // ACTION_CALL dials straight away instead of opening the dialer, which needs the
            // CALL_PHONE permission; the number keeps the leading space set in initData.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
            startActivity(intent);
            break;
        case R.id.copy_bt:
            // Both copy buttons share copy() and show the same toast once the text is placed.
            copy("12345678");
            Toast.makeText(FeedbackActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
            break;
        case R.id.copy_wx_bt:
            copy("13000000000");
            Toast.makeText(FeedbackActivity.this, "复制成功", Toast.LENGTH_SHORT).show();

            break;
        }
    }

    @Override
    protected void initData() {
        number = " 010-00000000";
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_feedback);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void initWidgetAciotns() {
        action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
        action_bar_title = (TextView) findViewById(R.id.action_bar_title);
        action_bar_title.setText("联系我们");
        phone_num = (TextView) findViewById(R.id.phone_num);
        phone_num.setText("电话：" + number);
        call_bt = (Button) findViewById(R.id.call_bt);
        copy_bt = (TextView) findViewById(R.id.copy_bt);
        copy_wx_bt = (Button) findViewById(R.id.copy_wx_bt);

        action_bar_left.setOnClickListener(this);
        call_bt.setOnClickListener(this);
        copy_bt.setOnClickListener(this);
        copy_wx_bt.setOnClickListener(this);

    }

    @SuppressWarnings("deprecation")
    public void copy(String content) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The cast to the older android.text.ClipboardManager works because the clipboard service
        // object extends it; it stores plain text only.
        cmb.setText(content);
    }

}
