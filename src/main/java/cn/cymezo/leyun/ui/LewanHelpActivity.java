/*
 * Shows the help screen as a list of question and answer pairs. onCreate builds the shared index
 * frame, marks the second footer tab and sets the title, loads two string arrays, pairs them by
 * index into HelpEntity objects and hands that Vector to a HelpAdapter.
 */
package cn.cymezo.leyun.ui;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.cymezo.leyun.R;
import cn.cymezo.leyun.adapter.HelpAdapter;
import cn.cymezo.leyun.cache.AndroidCache;
import cn.cymezo.leyun.entity.HelpEntity;
import cn.cymezo.leyun.utils.AppUtils;

import java.util.Vector;

/**
 * title:LewanHelpActivity
 * description:帮助问答列表
 */
public class LewanHelpActivity extends LewanIndexBaseActivity{
	
	public LinearLayout footerView;
	private String[] help_question_array,help_answer_array;
	private ListView listView;
	private HelpAdapter helpAdapter;
	private HelpEntity helpEntity;
	private Vector<HelpEntity> help;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCommonContentView();
		addChildView(R.layout.lewan_help);
		commonBase.setFooterDefaultImage(2);
		commonBase.setListTitleValue("乐玩帮助");
		findView();
		
		footerView = new LinearLayout(this);
		footerView.addView(AppUtils.endView(this), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		// Added before setAdapter, which is the order older ListView versions require for footer
		// views.
		listView.addFooterView(footerView);//气泡底部
		// Must run before getData, which passes the filled vector to the adapter.
		getItemContent();
		getData();
	}
	
	private void findView(){
		listView = (ListView)findViewById(R.id.lewan_help_list);
		help_question_array = getResources().getStringArray(R.array.lewan_help_question_11);
		help_answer_array = getResources().getStringArray(R.array.lewan_help_answer_22);
	}
	
	 private void getData(){
		 helpAdapter = new HelpAdapter(this,help);
		 listView.setAdapter(helpAdapter);
		 listView.setClickable(false);
	 }
	 
	 private void getItemContent(){
		 help = new Vector<HelpEntity>();
		 // Loops over the answers, so the question array must be at least as long; any extra
		 // questions are dropped.
		 for(int i=0; i<help_answer_array.length; i++){
			 helpEntity = new HelpEntity();
			 helpEntity.setAnswer(help_answer_array[i]);
			 helpEntity.setQuestion(help_question_array[i]);
			 help.add(helpEntity);
		 }
	 }
	 
	 @Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume(){
		super.onResume();
		if (AndroidCache.EXIT) {
			finish();
		}
	}
}
