/*
 * Shows a two-button confirmation dialog for a charge and runs a caller-supplied action only when
 * the first button is pressed.
 */
package com.sdk.tx;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galnovel.sdk.R;

public class BillingUI {

	
	/**
	 * Shared by every dialog: each showBilling call resets it to false, the confirm click sets it
	 * true and the cancel click sets it false.
	 */
	public static boolean showBilling = false;
	public static boolean showBilling(Context context,String message1,String message2,final Runnable onConfirm){
		//设置对话框
		showBilling = false;
		LayoutInflater linear = LayoutInflater.from(context);
		View view = linear.inflate(R.layout.billing, null);
		final Dialog d = new Dialog(context,R.style.dialog);
		d.setContentView(view);

		Button but = (Button)view.findViewById(R.id.button1);//点击按钮	
		but.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {	
				showBilling = true;
				d.dismiss();
				// The dialog is dismissed before onConfirm runs, so the action runs with the
				// dialog already closed; a null onConfirm throws here.
				onConfirm.run();
			}
		});
		
		Button but1 = (Button)view.findViewById(R.id.button2);//点击按钮	
		but1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {	
				showBilling = false;
				d.dismiss();
			}
		});
		
		// A null message leaves that TextView with the text from the layout.
		if(message1 != null){
			TextView message = (TextView)view.findViewById(R.id.textView2);
			message.setText(message1);
		}
		
		if(message2 != null){
			TextView message = (TextView)view.findViewById(R.id.textView3);
			message.setText(message2);
		}

		d.show();
		// Returns at once: show() does not wait for a click. 确定 closes the dialog and runs onConfirm.
		return showBilling ;
	}
}
