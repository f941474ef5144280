/*
 * Immutable once built: only the constructor sets text and icon.
 */
package cn.cymezo.leyun.entity;

import android.graphics.drawable.Drawable;

/**
 * One entry of the file browser: its label and icon.
 */
public class FileItem {
	private String text;
	private Drawable icon;

	public FileItem(String text, Drawable icon) {
		this.text = text;
		this.icon = icon;
	}

	public String getText() {
		return text;
	}

	public Drawable getIcon() {
		return icon;
	}

	public boolean isSelectable() {
		// Every item can be picked; no entry is ever disabled.
		return true;
	}
}
