/*
 * Logs the user in with phone number and password, optionally remembering both in private
 * preferences. The password is stored after Des3 encryption and decrypted to prefill the form.
 * loginNet validates input, saves the credentials, signs the request with an EncryptManager and
 * posts it. The success handler checks the response signature with that same manager, copies the
 * account level and audit state into the app's base bean, registers the phone number as the push
 * alias, and moves to HomeActivity.
 */
package com.pribevan.jmf.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.buybal.framework.utils.Des3Encry;
import com.buybal.framework.utils.EncryptManager;
import com.buybal.framework.utils.StringUtil;
import com.google.gson.Gson;
import com.pribevan.jmf.R;
import com.pribevan.jmf.base.BaseFragmentActivity;
import com.pribevan.jmf.bean.ResponseParamLogin;
import com.pribevan.jmf.net.NetHandler;
import com.pribevan.jmf.util.LogUtils;
import com.pribevan.jmf.util.RequestUtils;
import com.pribevan.jmf.util.SignUtil;
import com.pribevan.jmf.util.ViewUtil;

import java.util.Set;

public class LoginActivity extends BaseFragmentActivity implements View.OnClickListener {
    /** 登录功能 **/
    private EncryptManager encryManager;
    /**
     * Handles the reply to loginNet; encryManager must be the instance loginNet initialized,
     * because the signature check reuses it.
     */
    private NetHandler loginHandler = new NetHandler() {
        public void onHttpStart(Message msg) {
            super.onHttpStart(msg);
        }

        public void onHttpSuccess(Message msg) {
            super.onHttpSuccess(msg);
            ResponseParamLogin response = new Gson().fromJson(msg.obj.toString(), ResponseParamLogin.class);
             // Only level and processAduit are covered by the signature; levelStr is copied below
             // but is not in this list.
             String[] para = { "level", "processAduit" };
             if (SignUtil.verfyParams(encryManager, response, para)) {
                 app.getBaseBean().setProgress_audit(response.getProcessAduit());
                 app.getBaseBean().setLevel(response.getLevel());
                 app.getBaseBean().setLevelStr(response.getLevelStr());
                 // Reads the phone field when the response arrives, not the value that was sent,
                 // so an edit made while the request is in flight would be stored instead.
                 app.getBaseBean().setPhoneNum(login_phonenum_et.getText().toString().trim());//登录成功后存储手机号作为极光id

                 /********************************************** 注册极光推送别名 ******************************************************/
                 JPushInterface.setAlias(LoginActivity.this, app.getBaseBean().getPhoneNum(), new TagAliasCallback() {
                    @Override
                    public void gotResult(int responseCode, String alias, Set<String> tags) {
                        switch (responseCode) {
                        case 0:
                            LogUtils.d("注册别名：成功");
                            break;
                        default:
                            LogUtils.d("注册别名：失败");
                            break;
                        }
                    }
                });
                 // Opens the home screen and finishes this activity, so back from home does not
                 // return to login.
                 Intent intent = new Intent();
                 intent.setClass(LoginActivity.this, HomeActivity.class);
                 startActivity(intent);
                 finish();
            } else {
                Toast.makeText(LoginActivity.this, "验签失败", Toast.LENGTH_LONG).show();
            }
        }
    };
    /**
     * 登录界面
     */
    private TextView action_bar_title;
    private TextView forget_pwd_tv, register_tv;
    private Button login_btn;
    private EditText login_phonenum_et, login_pwd_et;
    private CheckBox remberpwd_ch;

    private SharedPreferences sharedPre;
    private Des3Encry des3;
    private String savedPwd;

    @Override
    protected void initData() {
        des3 = new Des3Encry();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void initWidgetAciotns() {
        action_bar_title = (TextView) findViewById(R.id.action_bar_title);
        action_bar_title.setText("登录");
        LinearLayout action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
        action_bar_left.setVisibility(View.GONE);

        forget_pwd_tv = (TextView) findViewById(R.id.forget_pwd_tv);
        register_tv = (TextView) findViewById(R.id.register_tv);

        login_btn = (Button) findViewById(R.id.login_btn);

        login_phonenum_et = (EditText) findViewById(R.id.login_phonenum_et);
        login_pwd_et = (EditText) findViewById(R.id.login_pwd_et);

        remberpwd_ch = (CheckBox) findViewById(R.id.remberpwd_ch);
        // Remember-password defaults to on each time the screen opens, whatever was chosen last
        // time.
        remberpwd_ch.setChecked(true);
        // The "lighting" file and its username/password keys must match those written by
        // saveLoginInfo.
        sharedPre = getSharedPreferences("lighting", MODE_PRIVATE);
        String username = sharedPre.getString("username", "");
        String password = sharedPre.getString("password", "");
        if (!StringUtil.isEmpty(username)) {
            login_phonenum_et.setText(username);
        }
        if (!StringUtil.isEmpty(password)) {
            // If decryption throws, the stored string is put into the field as-is.
            try {
                savedPwd = des3.getDecryptDES(password);
            } catch (Exception e) {
                e.printStackTrace();
                savedPwd = password;
            }
            login_pwd_et.setText(savedPwd);
        }
        forget_pwd_tv.setOnClickListener(this);
        register_tv.setOnClickListener(this);
        login_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
        // 登录
        case R.id.login_btn:
            // Each action runs only when ViewUtil.isFastClick reports false, so a rapid second tap
            // cannot send a duplicate login or open a second screen.
            if (!ViewUtil.isFastClick()) {
                loginNet();
            }
            break;
        // 忘记密码
        case R.id.forget_pwd_tv:
            if (!ViewUtil.isFastClick()) {
                intent.setClass(LoginActivity.this, ForgetPwdActivity.class);
                startActivity(intent);
            }
            break;
        // 注册
        case R.id.register_tv:

            if (!ViewUtil.isFastClick()) {
                intent.setClass(LoginActivity.this, RegisterActivity.class);
                startActivity(intent);
            }
            break;
        default:
            break;
        }
    }

    /** 登录网络处理 **/
    public void loginNet() {
        String phoneNum = login_phonenum_et.getText().toString().trim();
        String pwd = login_pwd_et.getText().toString().trim();
        // Checks the phone number before the password, so with both invalid only the phone message
        // shows, and nothing is saved or sent.
        if (TextUtils.isEmpty(phoneNum) || !StringUtil.isMobleNumber(phoneNum)) {
            Toast.makeText(LoginActivity.this, "请输入有效手机号", Toast.LENGTH_SHORT).show();
        } else {
            if (TextUtils.isEmpty(pwd)) {
                Toast.makeText(LoginActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
            } else {
                // Saving happens before the request, so credentials are kept even if the login
                // later fails; unchecked stores an empty password, which still goes through
                // encryption.
                if (remberpwd_ch.isChecked()) {
                    saveLoginInfo(phoneNum, pwd);
                } else {
                    saveLoginInfo(phoneNum, "");
                }
                // A fresh initialization per attempt; failure is only printed and the signed
                // request is still built.
                encryManager = app.getAdapter(EncryptManager.class);
                try {
                    encryManager.initEncrypt();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String param = RequestUtils.getLogin(app, encryManager, phoneNum, pwd);
                loginHandler.getHttpsResponse(LoginActivity.this, "https://pay.example/fvp-qp/qp.do?reqJson=", param, false);
            }
        }
    }

    /** 保存登录信息 **/
    public void saveLoginInfo(String username, String password) {
        // Re-reads the same preferences file in case this is called before initWidgetAciotns has
        // set sharedPre.
        sharedPre = getSharedPreferences("lighting", LoginActivity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPre.edit();
        editor.putString("username", username);
        editor.putString("password", des3.getEncryptDES(password));
        // commit writes synchronously, so the values are on disk before the network request is
        // sent.
        editor.commit();
    }

}
