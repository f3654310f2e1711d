/*
 * Shows the amount handed over in the starting intent and lets the user pick a payment route. The
 * WeChat row asks the server for a payment link, signing the request with an EncryptManager. The
 * handler checks the response signature with that same manager and only then opens ScanPayActivity
 * with the link and amount. The UnionPay row opens ScanPayActivity directly, without a request.
 */
package com.pribevan.jmf.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.buybal.framework.utils.AmountUtils;
import com.buybal.framework.utils.EncryptManager;
import com.google.gson.Gson;
import com.pribevan.jmf.R;
import com.pribevan.jmf.base.BaseFragmentActivity;
import com.pribevan.jmf.bean.ResponseparamsQrlink;
import com.pribevan.jmf.net.NetHandler;
import com.pribevan.jmf.util.RequestUtils;
import com.pribevan.jmf.util.SignUtil;

public class HomeConfirmpayActivity extends BaseFragmentActivity implements View.OnClickListener {
    /** 网络处理 **/
    private EncryptManager encryptManager;
    /**
     * Callbacks for the request sent by getQrlink; encryptManager must already be set and
     * initialized by getQrlink, because onHttpSuccess reads it to verify the reply.
     */
    private NetHandler reciveHandler = new NetHandler() {
        @Override
        public void onHttpStart(Message msg) {
            super.onHttpStart(msg);
        }

        @Override
        public void onHttpSuccess(Message msg) {
            super.onHttpSuccess(msg);
            ResponseparamsQrlink response = new Gson().fromJson(msg.obj.toString(), ResponseparamsQrlink.class);
            // Names of the response fields covered by the signature check; userName, which is also
            // read below, is not among them.
            String[] signsp = { "amt", "qrlink", };
            boolean verfyParam = SignUtil.verfyParams(encryptManager, response, signsp);
            if (!verfyParam) {
                Toast.makeText(HomeConfirmpayActivity.this, "响应验签失败", Toast.LENGTH_SHORT).show();
            } else {
                Intent inte = new Intent();
                inte.setClass(HomeConfirmpayActivity.this, ScanPayActivity.class);
                inte.putExtra("qrlink", response.getQrlink());
                // Forwards the amount from the starting intent, not the amt field of the response.
                inte.putExtra("amt", amt);
                app.getBaseBean().setUserName(response.getUserName());
                startActivity(inte);
                finish();
            }
        }
    };

    /** 数据参数传递 **/
    private String amt;

    private LinearLayout action_bar_left;
    private TextView action_bar_title;

    private TextView order_num_tv, trade_type_tv, trade_amount_tv, total_amount_tv;
    private LinearLayout weixin_line, yinlian_line;

    @Override
    protected void initData() {
        // amt must be present and numeric, because initWidgetAciotns parses it with
        // Double.parseDouble, which throws otherwise.
        amt = getIntent().getStringExtra("amt");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_home_confirm_pay);
    }

    @Override
    protected void initWidgetAciotns() {
        action_bar_title = (TextView) findViewById(R.id.action_bar_title);
        action_bar_title.setText("确认支付");
        action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);

        weixin_line = (LinearLayout) findViewById(R.id.weixin_line);
        yinlian_line = (LinearLayout) findViewById(R.id.yinlian_line);

        order_num_tv = (TextView) findViewById(R.id.order_num_tv);
        trade_type_tv = (TextView) findViewById(R.id.trade_type_tv);
        trade_amount_tv = (TextView) findViewById(R.id.trade_amount_tv);
        total_amount_tv = (TextView) findViewById(R.id.total_amount_tv);
        // Amounts below 1 get a leading "0" put in front of splitamt's output; for amt "0.5" the
        // label is "0" followed by splitamt("0.5") and then "元".
        if (Double.parseDouble(amt) < 1) {
            trade_amount_tv.setText("0" + AmountUtils.splitamt(amt) + "元");
            total_amount_tv.setText("总金额：0" + AmountUtils.splitamt(amt) + "元");
        } else {
            trade_amount_tv.setText(AmountUtils.splitamt(amt) + "元");
            total_amount_tv.setText("总金额：" + AmountUtils.splitamt(amt) + "元");
        }
        action_bar_left.setOnClickListener(this);
        weixin_line.setOnClickListener(this);
        yinlian_line.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
        case R.id.action_bar_left:
            finish();
            break;
        case R.id.weixin_line:
            getQrlink();
            break;
        // 银联二维码
        case R.id.yinlian_line:
            // Starts the scan page without qrlink or amt extras, unlike the WeChat path, which
            // waits for a verified server response.
            intent.setClass(HomeConfirmpayActivity.this, ScanPayActivity.class);
            startActivity(intent);
            break;
        default:
            break;
        }
    }

    public void getQrlink() {
        // Fetches and re-initializes the manager on every request, so verification uses the same
        // instance that signed it; an init failure is only printed and the request is still built
        // and sent.
        encryptManager = app.getAdapter(EncryptManager.class);
        try {
            encryptManager.initEncrypt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String params = RequestUtils.getReciveAmt(app, encryptManager, amt);
        reciveHandler.getHttpsResponse(HomeConfirmpayActivity.this, "https://pay.example/fvp-qp/qp.do?reqJson=", params, false);
    }

}
