/*
 * Lets a user reset a forgotten password through an SMS verification code. Tapping the code button
 * sends the phone number; on success msgHandler starts a 60-second countdown that disables that
 * button. The confirm tap validates phone, code and password locally, then sends them through
 * forHandler, whose success toast closes the screen. Both requests fetch and initialise
 * encryManager from the app before RequestUtils builds their parameters, and onDestroy cancels the
 * countdown timer.
 */
package com.pribevan.jmf.activity;

import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.buybal.framework.utils.EncryptManager;
import com.buybal.framework.utils.StringUtil;
import com.pribevan.jmf.R;
import com.pribevan.jmf.base.BaseFragmentActivity;
import com.pribevan.jmf.net.NetHandler;
import com.pribevan.jmf.util.RequestUtils;

/**
 * 忘记密码页面
 * 
 */
public class ForgetPwdActivity extends BaseFragmentActivity implements OnClickListener {
    private LinearLayout action_bar_left;
    private TextView action_bar_title;
    private TextView get_verified_tv;
    private Button confirm_btn;
    private EncryptManager encryManager;
    private EditText phone_num_edt;
    private EditText verify_code_edt;
    private EditText pwd_edt;
    private String phoneNum;
    private String verifyCode;
    private String pwd;
    private CountDownTimer timer;

    /**
     * This subclass adds behaviour only on success: the countdown starts after the server accepts
     * the code request, so a failed request leaves the button enabled.
     */
    private NetHandler msgHandler = new NetHandler() {
        @Override
        public void onHttpStart(Message msg) {
            super.onHttpStart(msg);
        }

        @Override
        public void onHttpSuccess(Message msg) {
            super.onHttpSuccess(msg);
            reGetMsgCode();
        }
    };
    /**
     * On success the user is told to log in again and the activity finishes; nothing else on this
     * screen changes.
     */
    private NetHandler forHandler = new NetHandler() {
        @Override
        public void onHttpStart(Message msg) {
            super.onHttpStart(msg);
        }

        @Override
        public void onHttpSuccess(Message msg) {
            super.onHttpSuccess(msg);
            Toast.makeText(ForgetPwdActivity.this, "修改密码成功，请重新登录", Toast.LENGTH_SHORT).show();
            finish();
        }
    };

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_forget_pwd);
    }

    @Override
    protected void initWidgetAciotns() {
        get_verified_tv = (TextView) findViewById(R.id.get_verified_tv);
        confirm_btn = (Button) findViewById(R.id.confirm_btn);
        action_bar_title = (TextView) findViewById(R.id.action_bar_title);
        action_bar_title.setText("忘记密码");
        phone_num_edt = (EditText) findViewById(R.id.phone_num_edt);
        verify_code_edt = (EditText) findViewById(R.id.verify_code_edt);
        pwd_edt = (EditText) findViewById(R.id.pwd_edt);
        action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);

        action_bar_left.setOnClickListener(this);
        get_verified_tv.setOnClickListener(this);
        confirm_btn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.action_bar_left:
            finish();
            break;
        case R.id.get_verified_tv:// 获取验证码
            // Only emptiness is checked here; the mobile-number format check runs only on confirm.
            phoneNum = phone_num_edt.getText().toString().trim();
            if (TextUtils.isEmpty(phoneNum)) {
                Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            } else {
                getMessgeCode(phoneNum);
            }
            break;
        case R.id.confirm_btn:// 确定
            phoneNum = phone_num_edt.getText().toString().trim();
            verifyCode = verify_code_edt.getText().toString().trim();
            pwd = pwd_edt.getText().toString().trim();

            // Checks run in order and only the first failure is toasted: phone present and valid,
            // code present, password present, password length.
            if (TextUtils.isEmpty(phoneNum)|| !StringUtil.isMobleNumber(phoneNum)) {
                Toast.makeText(this, "请输入有效手机号", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(verifyCode)) {
                Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(pwd)) {
                Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            } else if (!TextUtils.isEmpty(pwd)&& pwd.length() < 6) {
                Toast.makeText(this, "密码长度不能小于6位", Toast.LENGTH_SHORT).show();
            } else {
                getForgetPwd(verifyCode, pwd,phoneNum);
            }
            break;
        }
    }

    /**
     * 获得短信验证码
     */
    public void getMessgeCode(String phoneNum) {
        encryManager = app.getAdapter(EncryptManager.class);
        // initEncrypt failures are only printed; the request is still built with the manager as it
        // stands.
        try {
            encryManager.initEncrypt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String params = RequestUtils.getMsgCode(app, encryManager, phoneNum, "1");
        msgHandler.getHttpsResponse(this, "https://paycode.service.example/fvp-qp/qp.do?reqJson=", params, false);
    }
    /**
     * 重新获得短信验证码，倒计时60s
     */
    private void reGetMsgCode() {
        // Ticks once a second for 60 seconds; onTick shows whole seconds left, e.g. 42500 ms
        // remaining displays 42 because integer division truncates. Each success creates and
        // starts a new timer, and the field keeps only the latest one for onDestroy to cancel.
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                get_verified_tv.setEnabled(false);
                get_verified_tv.setText("倒计时"+ millisUntilFinished / 1000+"秒");
            }

            @Override
            public void onFinish() {
                get_verified_tv.setEnabled(true);
                get_verified_tv.setText("重新获取");
            }
        }.start();
    }
    /**
     * 忘记密码
     * @param code
     * @param pwd
     * @param phoneNum
     */
    public void getForgetPwd(String code,String pwd,String phoneNum) {
        // Same setup as getMessgeCode: encryManager is fetched and initialised afresh for each
        // request.
        encryManager = app.getAdapter(EncryptManager.class);
        try {
            encryManager.initEncrypt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String params = RequestUtils.getForgetPwd(app, encryManager, code,pwd,phoneNum);
        forHandler.getHttpsResponse(this, "https://paycode.service.example/fvp-qp/qp.do?reqJson=", params, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 离开界面时停掉倒计时
        if (timer != null) {
            // Cancelling stops further onTick and onFinish calls that would otherwise touch views
            // of a destroyed activity.
            timer.cancel();
        }
    }

}
