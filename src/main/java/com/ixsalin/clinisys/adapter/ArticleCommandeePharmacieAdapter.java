/*
 * Renders each order line with its designation, a highlight when selected, and an editable
 * quantity. Edits are written straight back into the Vtraitement items, so the adapter's list
 * itself holds the quantities. Tapping a row clears PharmacieFragment's focus, marks the article
 * selected and redraws all rows.
 */
package com.ixsalin.clinisys.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.ixsalin.clinisys.dmi.R;
import com.ixsalin.clinisys.fragment.PharmacieFragment;
import com.ixsalin.clinisys.model.Vtraitement;

import java.util.ArrayList;

/**
 * The lines of the order: the selected line is highlighted, and its quantity can be edited (a
 * quantity that is not a number counts as 0, which leaves the line out of the order).
 */
public class ArticleCommandeePharmacieAdapter extends ArrayAdapter<Vtraitement> {

	Activity activity;
	/**
	 * The row layout, which must contain txtDesart and edtQuantite.
	 */
	int resource;

	public ArticleCommandeePharmacieAdapter(Activity activity, int resource, ArrayList<Vtraitement> articles) {
		super(activity, resource, articles);
		this.activity = activity;
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Vtraitement article = getItem(position);
		// A fresh row is inflated on every call and convertView is ignored. Each EditText
		// therefore carries exactly one watcher, bound to this position's article. A recycled view
		// would keep watchers for earlier articles.
		View view = activity.getLayoutInflater().inflate(resource, parent, false);
		((TextView) view.findViewById(R.id.txtDesart)).setText(article.getDesart());
		view.setBackgroundColor(article.isSelected() ? Color.parseColor("#BBDEFB") : Color.TRANSPARENT);
		EditText edtQuantite = (EditText) view.findViewById(R.id.edtQuantite);
		// The text is set before the watcher is attached, so filling the field does not write back
		// into the article.
		edtQuantite.setText(String.valueOf(article.getQuantiteCommand()));
		edtQuantite.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			public void afterTextChanged(Editable s) {
				try {
					// Surrounding spaces are trimmed, so " 12 " gives 12, while "" or "1,5" falls
					// through to 0.
					article.setQuantiteCommand(Integer.parseInt(s.toString().trim()));
				} catch (NumberFormatException e) {
					article.setQuantiteCommand(0);
				}
			}
		});
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PharmacieFragment.clearFocus();
				article.setSelected(true);
				// Every row is rebuilt, so each one reapplies its highlight colour from
				// isSelected().
				notifyDataSetChanged();
			}
		});
		return view;
	}
}
