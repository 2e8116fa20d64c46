/*
 * Shows the keyboard settings layout; its back icon calls onBackPressed, so leaving by the icon
 * behaves the same as the system back key.
 */
package com.selteTra;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.galdafen.seltetra.R;

/**
 * The keyboard settings screen that each menu's Setting entry opens.
 */
public class KeypadSettingActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_keypad_setting);
		findViewById(R.id.ivBackForKeypadSetting).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
}
