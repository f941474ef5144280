/*
 * Prefills an editable message from the intent extras, shows how many characters remain, and sends
 * the message on demand. share() checks the trimmed text and calls shareToLeqi when both a type
 * and an id came in, else shareInLeqi. It then adds shareInTSina when toSina is ticked. The mail
 * button instead sends the current text through the system chooser, without the length checks.
 */
package cn.cymezo.leyun.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.cymezo.leyun.CommonData;
import cn.cymezo.leyun.R;
import cn.cymezo.leyun.cache.CacheHoder;
import cn.cymezo.leyun.service.LetterService;
import cn.cymezo.leyun.utils.AppUtils;

/**
 * 乐玩分享: shares an achievement (TYPEID 2), a game (TYPEID 11) or, with no extras, a plain
 * message to the platform, optionally to Weibo too, or by mail.
 */
public class LewanLeqiShareNewActivity extends LewanIndexBaseActivity {

	/**
	 * The limit used both by the remaining-count display and by the check in share().
	 */
	private static final int MAX_LENGTH = 140;

	private EditText content;
	private TextView textSize;
	private CheckBox toSina;
	private String typeId;
	private String shareId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCommonContentView();
		addChildView(R.layout.lewan_leqishare);
		commonBase.setFooterDefaultImage(1);
		commonBase.setListTitleValue(CommonData.AchievementShareToSina_Title);
		content = (EditText) findViewById(R.id.lewan_share_content_new);
		textSize = (TextView) findViewById(R.id.lewan_share_content_text_size);
		toSina = (CheckBox) findViewById(R.id.lewan_msgisshare_to_sina);

		Bundle b = getIntent().getExtras();
		String text = "";
		if (b != null) {
			typeId = b.getString("TYPEID");
			// With gameshare YES, the id comes from SHAREID. Any other value, including none,
			// treats the extras as an achievement share keyed by ach_ShareId.
			if ("YES".equals(b.getString("gameshare"))) {
				shareId = b.getString("SHAREID");
				text = CommonData.ChallengeShare_Msg + b.getString("gameShareContent");
			} else {
				shareId = b.getString("ach_ShareId");
				// Falls back to an empty app name when no app is cached, so the message still
				// builds.
				String app = CacheHoder.appEntity == null || CacheHoder.appEntity.getAppname() == null ? "" : CacheHoder.appEntity.getAppname();
				text = CommonData.AchievementShareToSina_Msg + app + CommonData.AchievementShareToSina_Msg1 + b.getString("ach_name");
			}
		}
		content.setText(text);
		showSize();
		content.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
				showSize();
			}
		});
		((Button) findViewById(R.id.lewan_share_to_leqi_send)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				share();
			}
		});
		((Button) findViewById(R.id.lewan_share_to_mail_send)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent mail = new Intent(Intent.ACTION_SEND);
				mail.setType("text/plain");
				mail.putExtra(Intent.EXTRA_SUBJECT, CommonData.AchievementShareToSina_Title);
				mail.putExtra(Intent.EXTRA_TEXT, content.getText().toString());
				startActivity(Intent.createChooser(mail, CommonData.AchievementShareToSina_Title));
			}
		});
	}

	private void showSize() {
		// Counts the untrimmed text and can go below zero: 150 characters show -10.
		textSize.setText(String.valueOf(MAX_LENGTH - content.getText().length()));
	}

	private void share() {
		// The length checks use the trimmed text, so leading and trailing spaces do not count
		// toward the limit.
		String comment = content.getText().toString().trim();
		if (comment.length() == 0) {
			AppUtils.showMsg(this, CommonData.achievementShareToSina_Msg3);
			return;
		}
		if (comment.length() > MAX_LENGTH) {
			AppUtils.showMsg(this, "分享内容不能超过" + MAX_LENGTH + "个字");
			return;
		}
		try {
			if (typeId != null && shareId != null) {
				LetterService.getInstance().shareToLeqi(this, typeId, comment, shareId);
			} else {
				LetterService.getInstance().shareInLeqi(this, comment);
			}
			// Runs only after the platform share has returned. If that call threw, the toSina
			// share is skipped as well and the screen stays open.
			if (toSina.isChecked()) {
				LetterService.getInstance().shareInTSina(this, comment);
			}
			AppUtils.showMsg(this, CommonData.AchievementShareToSina_Toast_Msg);
			finish();
		} catch (Exception e) {
			// An exception without a message shows the failure text alone, without the colon.
			AppUtils.showMsg(this, CommonData.AchievementShareToSina_Toast_Msg1 + (e.getMessage() == null ? "" : "：" + e.getMessage()));
		}
	}
}
