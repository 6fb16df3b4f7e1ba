/*
 * A Button that, when inflated from layout XML, replaces its background and text appearance with
 * the app's button resources.
 */
package com.norlalix.android.abiblia.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.norlalix.android.abiblia.AppIcons;
import com.norlalix.android.abiblia.StyleIds;

public class CustomButton extends Button {
	
	public CustomButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyStyle(context);
	}

	private void applyStyle(Context context) {
		this.setBackgroundResource(AppIcons.buttonBackground);
		this.setTextAppearance(context, StyleIds.buttonText);
	}

}
