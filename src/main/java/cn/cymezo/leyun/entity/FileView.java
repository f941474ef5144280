/*
 * Builds a horizontal row with an icon on the left and one line of black text, both taken from a
 * FileItem at construction. setIcon and setText replace them later without rebuilding the row.
 */
package cn.cymezo.leyun.entity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FileView extends LinearLayout {

	private ImageView imageView;
	private TextView textView;

	public FileView(Context context, FileItem iit) {
		super(context);
		this.setOrientation(HORIZONTAL);
		imageView = new ImageView(context);
		imageView.setImageDrawable(iit.getIcon());
		// The 5-pixel right padding separates the icon from the text.
		imageView.setPadding(0, 2, 5, 0);
		// LayoutParams sizes are in pixels, so both children get a fixed height of 60 pixels
		// whatever the screen density.
		this.addView(imageView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 60));

		textView = new TextView(context);
		textView.setText(iit.getText());
		// The single-argument setTextSize takes scaled pixels, so 25 follows the user's font
		// scale.
		textView.setTextSize(25);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setTextColor(Color.BLACK);
		textView.setSingleLine();
		// Together with setSingleLine, long names are cut at the end with an ellipsis instead of
		// wrapping.
		textView.setEllipsize(TextUtils.TruncateAt.END);
		this.addView(textView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 60));
	}

	public void setIcon(Drawable icon) {
		imageView.setImageDrawable(icon);
	}

	public void setText(String text) {
		textView.setText(text);
	}
}
