/*
 * Shows the upgrade levels as ViewPager pages, one per level, with left and right arrows and an
 * upgrade button. A refresh resets the current index and requests the level list. On success it
 * sizes upamt to the list, inflates one page per level and calls goneBut(0), which updates the
 * header and arrows and requests fee data for that level. Each page change sets current and calls
 * goneBut again, and the fee response fills the page at current and records that level's upgrade
 * amount. The upgrade button sends the selected level id, name and recorded amount to
 * UpgradeActivity.
 */
package com.pribevan.jmf.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.buybal.framework.utils.EncryptManager;
import com.google.gson.Gson;
import com.pribevan.jmf.R;
import com.pribevan.jmf.activity.PerfectInfoActivity;
import com.pribevan.jmf.activity.UpgradeActivity;
import com.pribevan.jmf.base.BaseViewPagerFragment;
import com.pribevan.jmf.bean.RequestParamsLeveNum;
import com.pribevan.jmf.bean.ResponseParamsMyrate;
import com.pribevan.jmf.model.LeveDao;
import com.pribevan.jmf.model.RateDao;
import com.pribevan.jmf.net.NetHandler;
import com.pribevan.jmf.util.RequestUtils;
import com.pribevan.jmf.util.ViewUtil;
import com.pribevan.jmf.weight.MyDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 升级页面
 */
public class UpgradeFragment extends BaseViewPagerFragment implements MyDialog.CallBack{

    private TextView upgrade_tiaojian_tv;
    private TextView action_bar_title;
    private LinearLayout action_bar_left;
    private View view;
    private ViewPager viewpager;
    private ImageView head_img;
    private TextView jibie;
    private TextView next_jibie_tv;
    private TextView last_jibie_tv;
    private RelativeLayout left;
    private RelativeLayout right;
    private Button upgrade_btn;
    private View view1,view2,view3;
    
    /**
     * Last pager index read by an arrow listener; it is only a scratch value for those clicks.
     */
    private int position=0;
    private EncryptManager encryManager;
    /**
     * levelList, list's source pages in viewList and upamt are index-aligned: index i is the i-th
     * level.
     */
    private List<LeveDao> levelList;//等级集合
    private List<RateDao> list;//等级费率集合
    private List<View> viewList;//等级页面集合
    /**
     * Index of the page whose fee data is requested and displayed. onPageSelected sets it, and a
     * refresh resets it to 0.
     */
    private int current=0;
    
    /**
     * Set in goneBut and used by the fee handler to word the upgrade condition.
     */
    private String currentLevelName;
    /**
     * Each entry stays null until the fee response for that level arrives.
     */
    private String[] upamt;//需升级金额
    
    @Override
    protected void refreshData() {
        // Reset before reloading so the first fee response, from goneBut(0), is written to page 0.
        current=0;
        getleveNum();
    }
    
    @Override
    protected void initData() {
        
    }

    /**
     * Uses left, right and upgrade_btn, so initViews must have assigned them before this runs.
     */
    protected void initWidgetActions() {
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Reads the pager's live index. The left arrow does nothing on page 0.
                position=viewpager.getCurrentItem();
                if(position>0){
                    viewpager.setCurrentItem(position-1);
                }
            }
        });
        
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                position=viewpager.getCurrentItem();
                if(levelList !=null ){
                    // Stops at the last index, so the pager never moves past levelList.size()-1.
                    // With an empty list the right arrow does nothing.
                    if(position>=0&&position<levelList.size()-1){
                        viewpager.setCurrentItem(position+1);
                    }
                }
            }
        });
        // The upgrade tap proceeds only if judgePro accepts, a level list is loaded, the amounts
        // array is non-empty and the tap is not a fast repeat.
        upgrade_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if(judgePro(UpgradeFragment.this) ){
                    if(levelList!= null){
                        if(levelList.size() == 0){
                            return;
                        }
                        if(upamt == null){
                            return;
                        }
                        if(upamt.length == 0){
                            return;
                        }
                        
                        // isFastClick returning true means the tap came too soon after the last
                        // one, so it is ignored.
                        if(!ViewUtil.isFastClick()){
                            Intent intent = new Intent(mContext,UpgradeActivity.class);
                            // Id and name come from the pager's current item and the amount from
                            // current. These match because onPageSelected updates current.
                            intent.putExtra("levelId", levelList.get(viewpager.getCurrentItem()).getLevelId());
                            intent.putExtra("levelName", levelList.get(viewpager.getCurrentItem()).getLevelName());
                            // Sends null if this page's fee response has not arrived yet.
                            intent.putExtra("orderAmt", upamt[current]);
                            startActivity(intent);
                        }
                    }
                }                
            }
        });
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_upgrade, container, false);
        action_bar_title = (TextView) view.findViewById(R.id.action_bar_title);
        upgrade_tiaojian_tv = (TextView) view.findViewById(R.id.upgrade_tiaojian_tv);
        action_bar_title.setText("升级");
        action_bar_left = (LinearLayout) view.findViewById(R.id.action_bar_left);
        action_bar_left.setVisibility(View.GONE);
        viewpager = (ViewPager) view.findViewById(R.id.viewpage);
        left = (RelativeLayout) view.findViewById(R.id.left);
        right = (RelativeLayout) view.findViewById(R.id.right);
        jibie = (TextView) view.findViewById(R.id.jibie);
        head_img = (ImageView) view.findViewById(R.id.head_img);
        next_jibie_tv = (TextView) view.findViewById(R.id.next_jibie_tv);
        last_jibie_tv= (TextView) view.findViewById(R.id.last_jibie_tv);
        upgrade_btn = (Button) view.findViewById(R.id.upgrade_btn);
        return view;
    }


    /**
     * 获取等级列表
     */
    public void getleveNum(){
        // Same pattern as the fee request: an initEncrypt failure is printed and the request still
        // goes out.
        encryManager = app.getAdapter(EncryptManager.class);
        try {
            encryManager.initEncrypt();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        String params = RequestUtils.getLeveNum(app,encryManager);
        numHandler.getHttpsResponse(getActivity(),"https://paycode.service.example/fvp-qp/qp.do?reqJson=",params);
    }
    
    private NetHandler numHandler = new NetHandler() {
        public void onHttpStart(android.os.Message msg) {
            super.onHttpStart(msg);
        };
        public void onHttpSuccess(android.os.Message msg) {
            super.onHttpSuccess(msg);
            // The list must be non-null and hold at least one level, because size() is called
            // directly and initLeve and goneBut(0) read index 0.
            RequestParamsLeveNum response = new Gson().fromJson(msg.obj.toString(),
                    RequestParamsLeveNum.class);
            levelList = response.getList();//等级集合
            // A fresh array sized to the list, with all entries null until each level's fee
            // arrives.
            upamt = new String[levelList.size()];
            // initLeve must run first, because goneBut starts the fee request whose handler writes
            // into viewList.
            initLeve();
            goneBut(0);
        };
        
    };
    /**
     * 获取费率
     * @param levelId
     */
    public void getSearchleve(String levelId){
        encryManager = app.getAdapter(EncryptManager.class);
        try {
            encryManager.initEncrypt();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // Asks for the fee data of one level, identified by levelId.
        String params = RequestUtils.getFee(app,encryManager,levelId);
        // 加载框不可取消：费率返回前不能翻到别的等级
        feeHandler.getHttpsResponse(getActivity(),"https://paycode.service.example/fvp-qp/qp.do?reqJson=",params,false);
    }
    /**
     * 获取费率结果
     */
    private NetHandler feeHandler = new NetHandler() {
        public void onHttpStart(android.os.Message msg) {
            super.onHttpStart(msg);
        };
        public void onHttpSuccess(android.os.Message msg) {
            super.onHttpSuccess(msg);
            ResponseParamsMyrate response = new Gson().fromJson(msg.obj.toString(),
                    ResponseParamsMyrate.class);
            list = response.getPayWayList();//等级费率集合
            // The fee response has no level id of its own. It is stored under current; the page
            // cannot change before it lands, because its loading dialog cannot be cancelled.
            upamt[current] =  response.getUpAmt();//需升级的金额
            // Only the first payment way is shown, so the fee list must not be empty.
            RateDao dao = list.get(0);
            // Level 0 needs only registration. For higher levels, a userCount of "0" asks only for
            // payment. Otherwise, userCount "3" and upAmt "100" read 直推3人或直接付款100元.
            if(current == 0){
                upgrade_tiaojian_tv.setText("成为"+currentLevelName+"条件：注册即成为"+currentLevelName+";");
            }else{//升级条件
                if("0".equals(response.getUserCount())){
                   upgrade_tiaojian_tv.setText("成为"+currentLevelName+"条件：直接付款"+response.getUpAmt()+"元"); 
                }else{
                    upgrade_tiaojian_tv.setText("成为"+currentLevelName+"条件：直推"+response.getUserCount()+"人或直接付款"+response.getUpAmt()+"元"); 
                }
            }
            
            
            // Looks up the text views inside the page at current, not in the fragment's root view.
            TextView fee = (TextView) viewList.get(current).findViewById(R.id.fee);
            TextView settlement_tv = (TextView) viewList.get(current).findViewById(R.id.settlement_tv);
            TextView limitamt_tv = (TextView) viewList.get(current).findViewById(R.id.limitamt_tv);
            // The rate arrives as a fraction. "0.0038" becomes 0.38 and shows as "0.38%".
            // parseDouble throws on null or non-numeric text.
            double feeRate = Double.parseDouble(dao.getFeeRate());
            fee.setText(String.valueOf((float) (feeRate *100))+"%");
            settlement_tv.setText("单笔"+dao.getSignleRule()+"元");
            limitamt_tv.setText("当天"+dao.getDayRule()+"元");
        };
        
    };
    /**
     * 界面显示用户等级页面
     */
    public void goneBut(int levelIndex){
        // The header shows this level, and last_jibie_tv shows the next level's name when one
        // exists.
        jibie.setText(levelList.get(levelIndex).getLevelName());
        currentLevelName =  levelList.get(levelIndex).getLevelName();
        if(levelIndex<levelList.size()-1){
            last_jibie_tv.setText(levelList.get(levelIndex+1).getLevelName());
        }
        // An Is_up of "0" hides the button; INVISIBLE keeps its space in the layout.
        if(TextUtils.equals("0", levelList.get(levelIndex).getIs_up())){
            upgrade_btn.setVisibility(View.INVISIBLE);
        }else{
            upgrade_btn.setVisibility(View.VISIBLE);
        }
        // The first page shows only the right arrow, the last page shows only the left arrow and
        // hides both neighbour labels, and middle pages show both. A one-level list takes the
        // first branch.
        if(levelIndex == 0){
            right.setVisibility(View.VISIBLE);
            left.setVisibility(View.GONE);
            next_jibie_tv.setVisibility(View.VISIBLE);
            last_jibie_tv.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) head_img.getLayoutParams();  
            // A 30-pixel left margin is set only in this branch; the other branches leave the
            // current margin as it is.
            lp.setMargins(30, 0, 0, 0);
            head_img.setLayoutParams(lp);
        }else if(levelIndex == levelList.size()-1){
            right.setVisibility(View.GONE);
            left.setVisibility(View.VISIBLE);
            next_jibie_tv.setVisibility(View.GONE);
            last_jibie_tv.setVisibility(View.GONE);
        }else{
            right.setVisibility(View.VISIBLE);
            left.setVisibility(View.VISIBLE);
            next_jibie_tv.setVisibility(View.VISIBLE);
            last_jibie_tv.setVisibility(View.VISIBLE);
        }
        // Every call, from load or page change, starts a new fee request for that level.
        getSearchleve(levelList.get(levelIndex).getLevelId());
    }
    /**
     * 界面初始化
     */
    public void initLeve(){
        // Called on every successful list load. Building a new page list and a new adapter
        // replaces the previous pages.
        jibie.setText(levelList.get(0).getLevelName());
        viewList = new ArrayList<View>();
        LayoutInflater lf = LayoutInflater.from(getActivity());
        // Inflates one page per level. The page index equals the level index in levelList, upamt
        // and viewList.
        for (int i = 0; i < levelList.size(); i++) {
            // Inflated without a parent; the adapter attaches each page to the pager when it is
            // instantiated.
            view1 = lf.inflate(R.layout.viewpage_layout, null);
            viewList.add(view1);
        }
        viewpager.setAdapter(new myviewpager(viewList));
        // Arrow taps call setCurrentItem, which also fires onPageSelected, so arrows and swipes
        // both go through goneBut.
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                current=arg0;
                goneBut(current);
            }
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }
    /**
     * 自定义viewpage页面
     */
    public class myviewpager extends PagerAdapter {
        /**
         * Keeps every page view for its whole life. destroyItem only detaches a view, and
         * instantiateItem later re-adds the same one.
         */
        List<View> mviewlist ;
        public myviewpager(List<View> viewlist) {
            mviewlist=viewlist;
        }
        
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mviewlist.get(position));
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mviewlist.get(position),0);
            return mviewlist.get(position);
        }

        @Override
        public int getCount() {
            return mviewlist.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page's key object is its view, so an identity check is enough.
            return arg0 == arg1;
        }
        
    }
    @Override
    public void onClick(int type) {
        // Types 0 and 4 open PerfectInfoActivity. Every other type is ignored here, including the
        // 1 and 2 that OwnFragment answers with a toast.
        Intent toin = new Intent();
        switch (type) {
            case 0:
                toin.setClass(getActivity(), PerfectInfoActivity.class);
                startActivity(toin);
                break;
            case 4:
                toin.setClass(getActivity(), PerfectInfoActivity.class);
                startActivity(toin);
                break;
        }
    }
}
