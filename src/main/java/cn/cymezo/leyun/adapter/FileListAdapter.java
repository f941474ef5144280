/*
 * Adapts a list of FileItem objects to FileView rows: a new FileView is built from the item when
 * nothing is recycled, otherwise the item's text and icon are copied into the recycled view.
 */
package cn.cymezo.leyun.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.cymezo.leyun.entity.FileItem;
import cn.cymezo.leyun.entity.FileView;

import java.util.ArrayList;
import java.util.List;

public class FileListAdapter extends BaseAdapter {

	private List<FileItem> items = new ArrayList<FileItem>();
	private Context context;

	public FileListAdapter( Context context) {
		super();
		
		this.context = context;
	}
	
	public void addItem(FileItem iconifiedText) {
		items.add(iconifiedText); 
	}
	
	/**
	 * Replaces the backing list with the caller's list itself; neither this nor addItem tells the
	 * list to redraw.
	 */
	public void setListItems(List<FileItem> list) {
		items = list;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int location) {
		return items.get(location);
	}

	/**
	 * Selection is decided per row by isSelectable, which asks the FileItem.
	 */
	public boolean areAllItemsSelectable() { 
		return false;
	}
	
	public boolean isSelectable(int location){
		return items.get(location).isSelectable();
	}

	@Override
	public long getItemId(int location) {
		return location;
	}

	@Override
	public View getView(int location, View view, ViewGroup viewgroup) {
		FileView itv;
		if (view == null) {
			itv = new FileView(context,items.get(location));
		} else {
			itv = (FileView) view;
			itv.setText(items.get(location).getText());
			itv.setIcon(items.get(location).getIcon());
		}
		return itv;
	} 
}
