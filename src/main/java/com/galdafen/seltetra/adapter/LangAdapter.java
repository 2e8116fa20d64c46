package com.galdafen.seltetra.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.selteTra.Utils;

import java.util.ArrayList;

/**
 * A checked row per language. A language is chosen while "name.position" is in Utils.langueges;
 * tapping its row chooses or unchooses it and stores the list.
 */
public class LangAdapter extends ArrayAdapter<String> {

	public LangAdapter(Context context, ArrayList<String> langs) {
		super(context, android.R.layout.simple_list_item_multiple_choice, langs);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CheckedTextView row = (CheckedTextView) super.getView(position, convertView, parent);
		final String lang = getItem(position) + "." + position;
		row.setChecked(Utils.langueges.contains(lang));
		row.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!Utils.langueges.remove(lang)) {
					Utils.langueges.add(lang);
				}
				row.setChecked(Utils.langueges.contains(lang));
				Utils.setLangAdapter(getContext());
			}
		});
		return row;
	}
}
