/*
 * Bill screen with two tabs, collection and settlement, over a ViewPager whose pages come from
 * BillAdapter. initData builds the adapter, initViews wires the views and listeners, and
 * initWidgetActions selects page 0. The tab colours are kept in step from two places: swiping
 * fires onPageSelected, and tapping a header recolours the tabs directly and then jumps to its
 * page. The active tab gets orange text and underline, and the other gets black text and a grey
 * underline.
 */
package com.pribevan.jmf.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pribevan.jmf.R;
import com.pribevan.jmf.adapter.BillAdapter;
import com.pribevan.jmf.base.BaseViewPagerFragment;

public class BillFragment extends BaseViewPagerFragment implements View.OnClickListener{
	/**
	 * Page indices, switched on by both onPageSelected and onClick.
	 */
	private static final int SHOUKUAN = 0;
	private static final int JIESUAN = 1;
	private RelativeLayout collect_rela;
	private RelativeLayout fenrun_rela;
	private LinearLayout action_bar_left;
	private TextView action_bar_title;
	private TextView collect_tv;//收款TextView
	private TextView fenrun_tv; // 结算TextView
	private ImageView collect_iv;//收款ImageView
	private ImageView fenrun_iv;// 结算ImageView
	private ViewPager viewpager;
	private BillAdapter billAdapter;
	@Override
	protected void refreshData() {
	}

	@Override
	protected void initData() {
		// Uses the child fragment manager so the bill pages are nested in this fragment and follow
		// its lifecycle.
		billAdapter = new BillAdapter(getChildFragmentManager());
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_bill, container, false);
		action_bar_left = (LinearLayout) view.findViewById(R.id.action_bar_left);
		action_bar_left.setVisibility(View.GONE);
		action_bar_title = (TextView) view.findViewById(R.id.action_bar_title);
		action_bar_title.setText("账单");
		
		collect_rela =(RelativeLayout) view.findViewById(R.id.collect_rela);
		fenrun_rela =(RelativeLayout) view.findViewById(R.id.fenrun_rela);
		viewpager=(ViewPager) view.findViewById(R.id.viewpager);
		
		collect_tv = (TextView) view.findViewById(R.id.collect_tv);
		fenrun_tv = (TextView) view.findViewById(R.id.fenrun_tv);
		collect_iv = (ImageView) view.findViewById(R.id.collect_iv);
		fenrun_iv = (ImageView) view.findViewById(R.id.fenrun_iv);
		// Uses the adapter built in initData; if initData has not run yet, the pager is given null
		// and shows no pages.
		viewpager.setAdapter(billAdapter);
		// Keeps up to two pages on each side alive while off screen, so switching tabs does not
		// rebuild the other page's view.
		viewpager.setOffscreenPageLimit(2);
		
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				switch (arg0) {
				case SHOUKUAN:
					collect_tv.setTextColor(Color.parseColor("#f5572d"));
					fenrun_tv.setTextColor(Color.BLACK);
					collect_iv.setBackgroundColor(Color.parseColor("#f5572d"));
					fenrun_iv.setBackgroundColor(Color.parseColor("#eeeeee"));
					break;
				case JIESUAN:
					collect_tv.setTextColor(Color.BLACK);
					fenrun_tv.setTextColor(Color.parseColor("#f5572d"));
					collect_iv.setBackgroundColor(Color.parseColor("#eeeeee"));
					fenrun_iv.setBackgroundColor(Color.parseColor("#f5572d"));
					break;
				// Page 2 is styled like settlement; there are only two headers, so a third page
				// leaves settlement highlighted.
				case 2:
					collect_tv.setTextColor(Color.BLACK);
					fenrun_tv.setTextColor(Color.parseColor("#f5572d"));
					collect_iv.setBackgroundColor(Color.parseColor("#eeeeee"));
					fenrun_iv.setBackgroundColor(Color.parseColor("#f5572d"));
					break;
				default:
					break;
				}
				
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		
		collect_rela.setOnClickListener(this);
		fenrun_rela.setOnClickListener(this);
		// Only the collection header is marked selected; this class never changes the settlement
		// header's selected state.
		collect_rela.setSelected(true);
		
		return view;
	}

	@Override
	protected void initWidgetActions() {
		// Page 0 is already current after setAdapter, so this fires no onPageSelected, and the
		// starting colours are not set by this call.
		viewpager.setCurrentItem(SHOUKUAN);
	}
	
	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		// Recolours here as well, because setCurrentItem only fires onPageSelected when the page
		// actually changes. The false argument jumps without a scroll animation.
		switch (v.getId()) {
		case R.id.collect_rela://收款
			collect_tv.setTextColor(Color.parseColor("#f5572d"));
			fenrun_tv.setTextColor(Color.BLACK);
			collect_iv.setBackgroundColor(Color.parseColor("#f5572d"));
			fenrun_iv.setBackgroundColor(Color.parseColor("#eeeeee"));
			viewpager.setCurrentItem(SHOUKUAN, false);
			break;
		case R.id.fenrun_rela://结算
			collect_tv.setTextColor(Color.BLACK);
			fenrun_tv.setTextColor(Color.parseColor("#f5572d"));
			collect_iv.setBackgroundColor(Color.parseColor("#eeeeee"));
			fenrun_iv.setBackgroundColor(Color.parseColor("#f5572d"));
			viewpager.setCurrentItem(JIESUAN, false);
			break;

		default:
			break;
		}
	}
}
