/*
 * Shows help questions and answers from a vector of HelpEntity. Each row is built once and cached
 * by position in viewList, and later calls return that cached row instead of using convertView.
 * Row 0 is styled as an introduction: the question is hidden and the answer is white, size 17,
 * with extra top padding. Rows alternate dark and light backgrounds.
 */
package cn.cymezo.leyun.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cymezo.leyun.R;
import cn.cymezo.leyun.entity.HelpEntity;
import cn.cymezo.leyun.ui.LewanHelpActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class HelpAdapter extends BaseAdapter {
	private LewanHelpActivity activity;
	public Vector<?> helpList;
	private TextView question;
	private TextView answer;
	/**
	 * Built rows indexed by list position; gaps are padded with null.
	 */
	private List<View> viewList=new ArrayList<View>();
	
	public HelpAdapter(Context context,Vector<?> helpList){
		this.activity=(LewanHelpActivity)context;
		this.helpList=helpList;
	}

	/**
	 * Returns the vector's size; helpList must be non-null.
	 */
	public int getCount() {
		if(helpList.size()>0)
			return helpList.size();
		else
			return 0;
	}

	public HelpEntity getItem(int position) {
		return (HelpEntity)helpList.elementAt(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView=null;
		if(position==helpList.size() && helpList.size()==1){
			rowView=endView();
		}else if(position<viewList.size() && viewList.get(position)!=null){
			rowView=viewList.get(position);
		}else{
			HelpEntity help = getItem(position);
			LayoutInflater inflater = activity.getLayoutInflater();
			rowView = inflater.inflate(R.layout.lewan_help_item, null);
			question = (TextView)rowView.findViewById(R.id.lewan_help_question);
			question.setText(help.getQuestion());
			answer = (TextView)rowView.findViewById(R.id.lewan_help_answer);
			answer.setText(help.getAnswer());
			rowView.setFocusable(false);
			if(position%2==1)
				rowView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.lewan_common_listrow_bg_dark));
		  	else{
		  		rowView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.lewan_common_listrow_bg_light));
		  	}
			// Because rows are cached per position, this intro styling only ever applies to the
			// row built for position 0.
			if(position == 0){
				answer.setTextColor(Color.WHITE);
				answer.setTextSize(17);
				question.setVisibility(View.GONE);
				answer.setPadding(8, 15, 8, 8);
			}
			// Pads with nulls so set(position) is in range; for position 3 on an empty list, four
			// nulls are added and index 3 is replaced.
			while(viewList.size()<=position)
				viewList.add(null);
			viewList.set(position, rowView);
			// After padding, viewList.size() is greater than position, so the row just cached is
			// what is returned.
			if(position==viewList.size())
				rowView=endView();
			else
				rowView=viewList.get(position);
		}
		return rowView;
	}
	
	/*
	 * 结束页面
	 */
	private View endView(){
		// Inflates a fresh end row on every call; nothing is cached.
		LayoutInflater inflater =  activity.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.lewan_end_row, null);
        return rowView;
	}

}
