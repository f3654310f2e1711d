/*
 * Process-wide application object that, on start, enables push messaging, builds the shared
 * BaseBean of device and app details, and configures the image loader. It keeps two activity
 * registries: per-task stacks of BaseFragmentActivity keyed by the running task id, and a flat
 * list that the crash handler and exit() use. Encrypt manager, crash handler and preferences are
 * created lazily and cached by getAdapter. Task lookups query the system for the top running task
 * at call time.
 */
package com.pribevan.jmf.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.buybal.framework.bean.BaseBean;
import com.buybal.framework.handler.CrashHandler;
import com.buybal.framework.utils.EncryptManager;
import com.buybal.framework.utils.InterfaceUtil;
import com.pribevan.jmf.activity.WelcomeActivity;
import com.pribevan.jmf.util.LibIOUtil;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

public class BaseApplaction extends Application {
	private static final String TAG = BaseApplaction.class.getSimpleName();

	private ActivityManager activityManager;

	private CrashHandler crashHandler;

	private SharedPreferences preferences;

	private EncryptManager encryptManager;
	
	private BaseBean baseBean;
	
	/**
	 * Created in onCreate; each value is a stack of activities pushed while that task id was on
	 * top.
	 */
	private HashMap<Integer,Stack<BaseFragmentActivity>> taskMap = null; 
	
	/**
	 * Filled by addActivity and emptied by exit(); this same list object is passed to the crash
	 * handler.
	 */
	private List<Activity> activityList = new LinkedList<Activity>();
	
	public BaseBean getBaseBean() {
		return baseBean;
	}

	/**
	 * 清除登陆信息
	 */
	public void logout(){
		// Only the login flag, user name and token are reset; the device details set in onCreate
		// stay.
		baseBean.setLogin(false);
		baseBean.setUserName("");
		baseBean.setToken("");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		JPushInterface.setDebugMode(true); // 设置开启日志,发布时请关闭日志
		JPushInterface.init(this); // 初始化 JPush
		activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		taskMap = new HashMap<Integer,Stack<BaseFragmentActivity>>();
		// Runs after taskMap exists but before baseBean is built; the handler receives
		// activityList, already created by its field initializer.
		crashHandler = getAdapter(CrashHandler.class);
		baseBean = new BaseBean();
		baseBean.setAppType(InterfaceUtil.getAppType());
		baseBean.setAppOs(InterfaceUtil.getAppOs());
		baseBean.setAppVersion(InterfaceUtil.getAppVersion(this));
		baseBean.setImei(InterfaceUtil.getIMEI(this));
		baseBean.setImsi(InterfaceUtil.getIMSI(this));
		baseBean.setDeviceSN(InterfaceUtil.getDeviceSN(this));
		baseBean.setDeviceType(InterfaceUtil.getDeviceType());
		baseBean.setMac(InterfaceUtil.getMAC(this));
		baseBean.setIp(InterfaceUtil.getLocalIpAddress());
		baseBean.setCookie("");
		//设置ORGID
		baseBean.setOrgId("000004");
		if (Log.isLoggable(TAG, Log.DEBUG)) {
			Log.d(TAG, baseBean.toString());
		}
		initImageLoader();
	}

	/**
	 * Returns one cached instance per supported type, building it on first request; any other
	 * type, e.g. String.class, returns null. Synchronized so two threads cannot build duplicate
	 * instances.
	 */
	public synchronized <T> T getAdapter(Class<T> adapterType) {
		T adapter = null;
		if (EncryptManager.class == adapterType) {
			if (encryptManager == null) {
				encryptManager = new EncryptManager();
			}
			adapter = adapterType.cast(encryptManager);
		} else if (CrashHandler.class == adapterType) {
			if (crashHandler == null) {
				crashHandler = new CrashHandler(this,activityList,WelcomeActivity.class);
			}
			adapter = adapterType.cast(crashHandler);
		} else if (SharedPreferences.class == adapterType) {
			if (preferences == null) {
				preferences = PreferenceManager
						.getDefaultSharedPreferences(this);
			}
			adapter = adapterType.cast(preferences);
		} else {
			adapter = null;
		}
		return adapter;
	}

	public void pushToStack(BaseFragmentActivity frame){
		int taskId = getCurrentTaskId();
		// The first push for a task id creates its stack; later pushes append to it.
		if(!taskMap.containsKey(taskId)){
			taskMap.put(taskId,new Stack<BaseFragmentActivity>());
		}
		Stack<BaseFragmentActivity> stack = taskMap.get(taskId);
		stack.add(frame);
	}
	
	
	
	
	public int getCurrentTaskId() {
		// Takes the only entry of a one-element list of running tasks, i.e. the task on top.
		ActivityManager.RunningTaskInfo info = activityManager.getRunningTasks(1).get(0);
		return info.id;
	}

	public void removeFromStack(BaseFragmentActivity frame) {
		// Looks up by the task on top at removal time; if no stack exists for it, nothing happens.
		Stack<BaseFragmentActivity> stack = taskMap.get(getCurrentTaskId());
		if (stack != null) {
			stack.remove(frame);
		}
	}

	public Stack<BaseFragmentActivity> getCurrentTask() {
		// Null when nothing has been pushed under the current task id.
		return taskMap.get(getCurrentTaskId());
	}
	
	/***
	 * 配置ImageLoader
	 */
	public void initImageLoader(){
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.threadPriority(Thread.NORM_PRIORITY)
				.denyCacheImageMultipleSizesInMemory()
				.diskCache(new UnlimitedDiscCache(new File(LibIOUtil.getImagePath(this))))
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024)
				.threadPoolSize(5)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		ImageLoader.getInstance().init(config);
	}
	
	public void addActivity(Activity activity){
		activityList.add(activity);
	}

	public void removeActivity(Activity activity){
		activityList.remove(activity);
	}
	
	/**
	 * Finishes every registered activity and clears the list.
	 */
	public void exit(){
		for(Activity activity:activityList){
			if(null != activity){
				activity.finish();
			}
		}
		activityList.clear();
	}
	
	/**
	 * ListView添加内容显示
	 * 
	 * @param mContext
	 * @param mListView
	 * @param contentMsg
	 */
	synchronized public void showListViewEmpty(Context mContext,ListView mListView, String contentMsg) {
		// With no message, a bare TextView becomes the empty view; it is never added to the
		// layout, so nothing shows.
		if (TextUtils.isEmpty(contentMsg)) {
			mListView.setEmptyView(new TextView(mContext));
		} else {
			TextView emptyView = new TextView(mContext);
			WeakReference<TextView> WeakRefeView = new WeakReference<TextView>(emptyView);
			WeakRefeView.get().setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

			WeakRefeView.get().setText(contentMsg);
			WeakRefeView.get().setGravity(Gravity.CENTER);
			// Starts GONE; the ListView toggles its empty view's visibility by whether the adapter
			// has items.
			WeakRefeView.get().setVisibility(View.GONE);
			((ViewGroup) mListView.getParent()).addView(WeakRefeView.get());
			// The view was added to the ListView's parent just above, which must be a ViewGroup,
			// so it can take the list's place when empty.
			mListView.setEmptyView(WeakRefeView.get());
		}
	}
	
}
