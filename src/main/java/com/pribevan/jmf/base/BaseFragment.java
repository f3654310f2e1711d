/*
 * Base class for fragments that captures the host activity and application in onCreate, then
 * builds its view by calling initData, initViews and initWidgetActions in that order. It also
 * gates features on the audit progress kept in the application's BaseBean, showing a MyDialog that
 * reports the status.
 */
package com.pribevan.jmf.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pribevan.jmf.weight.MyDialog;

/**
 * BaseFragment
 * 
 */
public abstract class BaseFragment extends Fragment {
	protected Context mContext;
	protected BaseApplaction app;
    private MyDialog mydialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext=getActivity();
		// The cast requires the app's Application class to be BaseApplaction.
		app=(BaseApplaction)getActivity().getApplication();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		initData();
		View view = initViews(inflater, container, savedInstanceState);
		initWidgetActions();
		return view;
	}
	
	/**
	 * 初始化成员变量
	 */
	protected abstract void initData();

	/**
	 * 初始化Views
	 *
	 */
	protected abstract View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
	
	/**
	 * 控件的事件等处理
	 */
	protected abstract void initWidgetActions();
	
	/**
	 * 升级判断
	 * true 为审核通过
	 * false为未完善、未通过或待审核
	 */
	public boolean judgePro(MyDialog.CallBack callBack){
		// Status "3" passes silently; "0" and "5" show two-button dialogs with types 0 and 4; any
		// other value, null included, shows a single-button waiting notice with type 1 and flag
		// false.
		if(TextUtils.equals("0",app.getBaseBean().getProgress_audit())){
			dialogShow(true, callBack, "你还没有完善信息，立即去完善", "取消", "完善",0);
			return false;
		}
		else if (TextUtils.equals("3",app.getBaseBean().getProgress_audit())){
			return true;
		}
		else if (TextUtils.equals("5",app.getBaseBean().getProgress_audit())){
			dialogShow(true, callBack, "抱歉，您的信息未审核通过，请重新完善信息", "取消", "重新完善",4);
			return false;
		}else{
			dialogShow(false, callBack, "您的信息还在审核中，请耐心等待", "确定", "",1);
			return false;
		}
	}
	/**
	 * 提示对话框
	 */
	public void dialogShow(Boolean flag,MyDialog.CallBack callBack,String content,String btone,String bttwo,int type){
		mydialog = MyDialog.getDialog(getActivity(), flag);
		mydialog.setOnClick(callBack);
		// An empty second label selects the single-button form.
		if(TextUtils.isEmpty(bttwo)){
			mydialog.show(content,btone);
		}else{
			mydialog.show(content, btone, bttwo,type);
		}
	}
	
	/**
	 * 取消显示对话框
	 */
	public void dialogDiss(){
		// Only dismisses once this fragment has shown a dialog; the dismissal itself is static on
		// MyDialog.
		if(mydialog!=null){
			MyDialog.dissmess();
		}
	}
}
