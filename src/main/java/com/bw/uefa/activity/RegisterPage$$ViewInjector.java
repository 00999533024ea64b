/*
 * Binds the six view fields of RegisterPage by resource id through ButterKnife's Finder.
 * findRequiredView fails with the given field description when a view is absent. reset nulls the
 * same fields again.
 */
package com.bw.uefa.activity;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bw.uefa.R;
import com.bw.uefa.view.ActionProcessButton;

public class RegisterPage$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final RegisterPage target,
			Object source) {
		target.phoneNumberEdit = (EditText) finder.findRequiredView(source,
				R.id.rigis_phoneNumber, "field 'phoneNumText'");
		target.passwordEdit = (EditText) finder.findRequiredView(source,
				R.id.regis_passEt, "field 'passText'");

		target.verifyCodeEdit = (EditText) finder.findRequiredView(source,
				R.id.rigis_ident_code, "field 'verifyCodeText'");
		target.getVerifyCodeView = (TextView) finder.findRequiredView(source,
				R.id.getIdentifyCode, "field 'getVerifyCodeTextView'");
		target.registerButton = (ActionProcessButton) finder.findRequiredView(source,
				R.id.registerButton, "field 'registerButton'");

		target.backView = (ImageView) finder.findRequiredView(source,
				R.id.register_page_back, "field 'back'");
	}

	/**
	 * Clears every reference that inject set, so the target no longer holds the views.
	 */
	public static void reset(RegisterPage target) {
		target.phoneNumberEdit = null;
		target.passwordEdit = null;
		target.verifyCodeEdit = null;
		target.getVerifyCodeView = null;
		target.registerButton = null;
		target.backView = null;
	}
}
