/*
 * A single-choice font list backed by the shared preference "font_no". A row is checked when its
 * position equals the stored value, and position 0 is checked when nothing is stored yet. A tap
 * writes the row's position and redraws the list so the check mark moves.
 */
package com.selteTra.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;

/**
 * A row per font; the chosen one is marked. Tapping a row stores its position as "font_no".
 */
public class FontsAdapter extends ArrayAdapter<String> {
	SharedPreferences prefs;

	public FontsAdapter(Context context, ArrayList<String> fonts) {
		super(context, android.R.layout.simple_list_item_single_choice, fonts);
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CheckedTextView row = (CheckedTextView) super.getView(position, convertView, parent);
		row.setChecked(prefs.getInt("font_no", 0) == position);
		row.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				prefs.edit().putInt("font_no", position).commit();
				// Redraws every visible row, so the row chosen before loses its check.
				notifyDataSetChanged();
			}
		});
		return row;
	}
}
