/*
 * Builds a view from the dcn_login_success layout whose name TextView shows the account followed
 * by the welcome string, the account in the login-name color and the welcome part in white.
 */
package com.dorrevik.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrevik.util.R;

/**
 * 成功登录的提示信息View
 */
public final class LoginSuccessView extends LinearLayout {
	public LoginSuccessView(Context context, String account) {
		super(context);

		View contentView = LayoutInflater.from(context).inflate(R.layout.dcn_login_success, null);
		TextView accountTextView = (TextView)contentView.findViewById(R.id.dcn_name);
		ForegroundColorSpan nameSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.dcn_login_name_color));
		ForegroundColorSpan loginWelSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.dcn_white));
		String paramsStr = context.getString(R.string.dcn_login_welcom);
		String totalStr = account + paramsStr;

		// Because totalStr begins with account, nameIndex is 0 and loginWelIndex locates the
		// welcome text. Example: account "amy" gets the name color over 0–3 and white from 3 to
		// the end.
		int nameIndex = totalStr.indexOf(account);
		int loginWelIndex = totalStr.indexOf(paramsStr);
		int[] indexs = {nameIndex, loginWelIndex};

		SpannableStringBuilder style = new SpannableStringBuilder(totalStr);
		style.setSpan(nameSpan, indexs[0], indexs[0] + account.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		style.setSpan(loginWelSpan, indexs[1], indexs[1] + paramsStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		// The text is empty only when both the account and the welcome string are empty; then the
		// TextView is hidden.
		if (!TextUtils.isEmpty(totalStr)) {
			accountTextView.setText(style);
			accountTextView.setVisibility(View.VISIBLE);
		} else {
			accountTextView.setVisibility(View.GONE);
		}

		addView(contentView);
	}
}
