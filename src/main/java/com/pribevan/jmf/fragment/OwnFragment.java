/*
 * Builds the "mine" tab: it inflates the layout, then routes each menu row and the exit button
 * through one click handler that opens the matching activity, runs an update check or logs out.
 * refreshData sends an encrypted HTTPS request for the user's info. Its success handler fills in
 * the phone and level text and writes the audit progress and level into the app's shared base
 * bean. perfect() turns that stored progress into a status label, which both the status text and
 * the "my info" routing read. The MyDialog callback, chosen by a type code, opens the
 * info-completion screen or shows a review toast.
 */
package com.pribevan.jmf.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.buybal.framework.utils.EncryptManager;
import com.google.gson.Gson;
import com.pribevan.jmf.R;
import com.pribevan.jmf.activity.FeedbackActivity;
import com.pribevan.jmf.activity.GetPerfectInfoActivity;
import com.pribevan.jmf.activity.LoginActivity;
import com.pribevan.jmf.activity.MessageCenterActivity;
import com.pribevan.jmf.activity.MyExtensionActivity;
import com.pribevan.jmf.activity.MyMerchantActivity;
import com.pribevan.jmf.activity.MyPayCodeActivity;
import com.pribevan.jmf.activity.MyRateActivity;
import com.pribevan.jmf.activity.PerfectInfoActivity;
import com.pribevan.jmf.base.BaseViewPagerFragment;
import com.pribevan.jmf.bean.ResponseParamsMyInfo;
import com.pribevan.jmf.net.NetHandler;
import com.pribevan.jmf.util.AppUtil;
import com.pribevan.jmf.util.CheckVersionUtil;
import com.pribevan.jmf.util.RequestUtils;
import com.pribevan.jmf.weight.MyDialog;

/**
 * 我的页面
 */
public class OwnFragment extends BaseViewPagerFragment implements View.OnClickListener,MyDialog.CallBack{
    
    private TextView action_bar_title;
    private LinearLayout action_bar_left;
    private View view;
    private LinearLayout my_feilv_line;
    private LinearLayout my_extension_line;
    private LinearLayout my_info_line;
    private LinearLayout my_merchant_line;
    private LinearLayout my_paycode_line;
    private LinearLayout message_center_line;
    private LinearLayout feedback_line;
    private LinearLayout contact_us_line;
    private LinearLayout version_update_line;
    private TextView exit_btn;
    
    private TextView myid_tv;
    private TextView myleve_tv;
    private TextView repefectstate_tv;
 
    /**
     * Holds the update helper; it is assigned only in chenckupdate.
     */
    private CheckVersionUtil check ;
    /**
     * Fetched from app again on every myInfoNet call and initialised before each request.
     */
    private EncryptManager encryManger;
    
    @Override
    protected void refreshData() {
        // Every refresh runs a new network fetch, so the level and audit state match the server
        // after each refresh.
        myInfoNet();
    }
    
    /**
     * Left empty because all setup happens in initViews.
     */
    @Override
    protected void initData() {
        
    }

    protected void initWidgetActions() {
        
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated with attachToRoot false, since the fragment returns the view and its container
        // attaches it.
        view = inflater.inflate(R.layout.fragment_mine, container, false);
        action_bar_title = (TextView) view.findViewById(R.id.action_bar_title);
        action_bar_title.setText("我的");
        action_bar_left = (LinearLayout) view.findViewById(R.id.action_bar_left);
        action_bar_left.setVisibility(View.GONE);
        my_feilv_line = (LinearLayout) view.findViewById(R.id.my_feilv_line);
        my_extension_line = (LinearLayout) view.findViewById(R.id.my_extension_line);
        my_info_line = (LinearLayout) view.findViewById(R.id.my_info_line);
        my_merchant_line = (LinearLayout) view.findViewById(R.id.my_merchant_line);
        my_paycode_line = (LinearLayout) view.findViewById(R.id.my_paycode_line);
        message_center_line = (LinearLayout) view.findViewById(R.id.message_center_line);
        feedback_line= (LinearLayout) view.findViewById(R.id.feedback_line);
        contact_us_line = (LinearLayout) view.findViewById(R.id.contact_us_line);
        myid_tv= (TextView) view.findViewById(R.id.myid_tv);
        myleve_tv= (TextView) view.findViewById(R.id.myleve_tv);
        repefectstate_tv = (TextView) view.findViewById(R.id.repefectstate_tv);
        version_update_line = (LinearLayout) view.findViewById(R.id.version_update_line);
        exit_btn = (TextView) view.findViewById(R.id.exit_btn);
        TextView version_tv = (TextView) view.findViewById(R.id.tv_version);
        // Prefixes "V" to the version name, so a version name of 2.1 shows as "V2.1".
        version_tv.setText("V"+AppUtil.getVersionName(getActivity()));
        // Every row and the exit button share this fragment as listener, and onClick(View)
        // dispatches on the view id.
        my_feilv_line.setOnClickListener(this);
        my_extension_line.setOnClickListener(this);
        my_info_line.setOnClickListener(this);
        my_merchant_line.setOnClickListener(this);
        my_paycode_line.setOnClickListener(this);
        message_center_line.setOnClickListener(this);
        feedback_line.setOnClickListener(this);
        contact_us_line.setOnClickListener(this);
        version_update_line.setOnClickListener(this);
        exit_btn.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // One Intent is built up front and only its target class changes per case; the update and
        // exit cases never use it.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.my_feilv_line://我的费率
                intent.setClass(mContext, MyRateActivity.class);
                startActivity(intent);
                break;
            case R.id.my_extension_line://我的推广
                intent.setClass(mContext, MyExtensionActivity.class);
                startActivity(intent);
                break;
            case R.id.my_info_line://我的信息
                // The choice of screen rests on the text returned by perfect(), so changing those
                // labels there changes this routing too. "Not completed" and "audit failed" go to
                // the editing screen; "audit passed" and "in review" open the read-only info screen.
                if(TextUtils.equals("未完善", perfect())||TextUtils.equals("审核未通过", perfect())){
                    intent.setClass(mContext, PerfectInfoActivity.class);//完善资料
                    startActivity(intent);
                }else{
                    intent.setClass(mContext, GetPerfectInfoActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.my_merchant_line://我的商户
                intent.setClass(mContext, MyMerchantActivity.class);
                startActivity(intent);
                break;
            case R.id.my_paycode_line://我的收款码
                // Passes this fragment, which implements MyDialog.CallBack, so when judgePro
                // returns false the follow-up can arrive through onClick(int).
                if(judgePro(this)){
                    intent.setClass(mContext, MyPayCodeActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.message_center_line://消息中心
                intent.setClass(mContext, MessageCenterActivity.class);
                startActivity(intent);
                break;
            // The feedback and contact-us rows open the same activity.
            case R.id.feedback_line://意见反馈
            case R.id.contact_us_line://联系我们
                intent.setClass(mContext, FeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.version_update_line://版本更新
               chenckupdate();
                break;
            case R.id.exit_btn://退出登录
                // Logout clears the login flag, phone, user id and version-check flag before
                // app.exit(). If app is null, it still goes to the login screen.
                if(app != null){
                    app.getBaseBean().setLogin(false);
                    app.getBaseBean().setPhoneNum("");
                    app.getBaseBean().setUserId("");
                    app.getBaseBean().setCheckVersion(false);
                    app.exit();
                }
                // Starts login and then finishes the host activity, so Back cannot return to this
                // logged-out screen.
                Intent tologin = new Intent(getActivity(), LoginActivity.class);
                startActivity(tologin);
                getActivity().finish();
                break;
        }
        
    }
    /**
     *获取我的信息 
     * */
    public void myInfoNet() {
        encryManger = app.getAdapter(EncryptManager.class);
        // If initEncrypt fails, the exception is only printed and the request is still built and
        // sent.
        try {
            encryManger.initEncrypt();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // The request is keyed by the phone number stored in the base bean; after logout that
        // number is the empty string.
        String params = RequestUtils.getmyInfo(app,
                encryManger,app.getBaseBean().getPhoneNum());
        myinfoHandler.getHttpsResponse(getActivity(),"https://paycode.service.example/fvp-qp/qp.do?reqJson=",params);
        
    }
    
    /**
     * Created with the fragment, so it is ready before the first myInfoNet call.
     */
    private NetHandler myinfoHandler = new NetHandler() {
        public void onHttpSuccess(android.os.Message msg) {
            super.onHttpSuccess(msg);
            ResponseParamsMyInfo response = new Gson().fromJson(msg.obj.toString(),
                    ResponseParamsMyInfo.class);
            // The phone shown comes from the base bean, not from the response.
            myid_tv.setText("手机号:"+app.getBaseBean().getPhoneNum());
            myleve_tv.setText("当前等级："+response.getLevelStr());
            // Progress must be stored before perfect() runs on the last line, since perfect()
            // reads it from the base bean. Reversing the order would show the previous status.
            app.getBaseBean().setProgress_audit(response.getProcessAduit());
            app.getBaseBean().setLevel(response.getLevel());
            repefectstate_tv.setText(perfect());
        };
    };
    /**
     * 判断完善状态综合值
     */
    public String perfect(){
        // Maps progress codes to labels: "0" gives 未完善, "3" 审核通过, "5" 审核未通过. Any other value,
        // including null or "1", gives 审核中.
        String auditState ="";
        if(TextUtils.equals("0", app.getBaseBean().getProgress_audit())){
            auditState="未完善";
        }else if(TextUtils.equals("3",app.getBaseBean().getProgress_audit())){
            auditState="审核通过";
        }else if(TextUtils.equals("5",app.getBaseBean().getProgress_audit())){
            auditState="审核未通过";
        }else {
            auditState="审核中";
        }
        return auditState;
    }
    
    /**
     * 版本更新
     */
    public void chenckupdate(){
        // Gets the shared helper for this activity and tags the request "own". The flag set next
        // is reset to false on logout.
        check=CheckVersionUtil.getInstance(getActivity());
        check.attemptUpgrade("own");
        app.getBaseBean().setCheckVersion(true);
    }
    /**
     * 实现MyDialog接口
     */
    @Override
    public void onClick(int type) {
        // Types 0 and 4 open PerfectInfoActivity, types 1 and 2 show a review toast, and any other
        // type does nothing.
        Intent toin = new Intent();
        switch (type) {
            case 0:
                toin.setClass(getActivity(), PerfectInfoActivity.class);
                startActivity(toin);
                break;
            case 1:
                Toast.makeText(mContext, "审核中…", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(mContext, "审核中…", Toast.LENGTH_SHORT).show();
                break;
            case 4:
                toin.setClass(getActivity(), PerfectInfoActivity.class);
                startActivity(toin);
                break;
        }
    }
}
