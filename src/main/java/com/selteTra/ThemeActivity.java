/*
 * Builds the theme list in code. Each entry of ChooseImageActivity.res becomes one row 100dp tall
 * that shows that theme's background and carries its index as the view's tag. A tap saves that
 * index and closes the screen with RESULT_OK.
 */
package com.selteTra;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Lists the keyboard themes. Tapping one stores its index as "theme_no", the index into
 * ChooseImageActivity's theme array, and returns RESULT_OK.
 */
public class ThemeActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout themes = new LinearLayout(this);
		themes.setOrientation(LinearLayout.VERTICAL);
		// Multiplying by density turns 100dp into pixels; for example, density 2.0 gives 200 px.
		int height = (int) (getResources().getDisplayMetrics().density * 100);
		for (int i = 0; i < ChooseImageActivity.res.length; i++) {
			TextView theme = new TextView(this);
			// Labels count from 1 while the stored index counts from 0, so row 0 reads "Theme 1".
			theme.setText("Theme " + (i + 1));
			theme.setBackgroundResource(ChooseImageActivity.res[i]);
			theme.setTag(i);
			theme.setOnClickListener(this);
			themes.addView(theme, LinearLayout.LayoutParams.MATCH_PARENT, height);
		}
		ScrollView scroll = new ScrollView(this);
		scroll.addView(themes);
		setContentView(scroll);
	}

	@Override
	public void onClick(View v) {
		// commit writes synchronously, so the value is stored before the result reaches the
		// caller.
		PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("theme_no", (Integer) v.getTag()).commit();
		setResult(RESULT_OK);
		finish();
	}
}
