/*
 * Builds a new dialog on every open and copies the adapter's items as text into a filterable list;
 * the chosen row is mapped back to its index in that copy and passed to setSelection. The dialog
 * is kept in a field so the row listener can close it.
 */
package com.ixsalin.clinisys.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;

/**
 * A spinner whose tap opens a dialog with its title, a filter field and its entries. Picking an
 * entry selects it, which calls the spinner's listener; the positive button only closes.
 */
public class SearchableSpinner extends Spinner {

	String title = "";
	String positiveButton = "OK";
	AlertDialog dialog;

	public SearchableSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setPositiveButton(String positiveButton) {
		this.positiveButton = positiveButton;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Opens only on finger lift and only once an adapter is set; returning true for every
		// event keeps the base spinner from opening its own dropdown.
		if (event.getAction() == MotionEvent.ACTION_UP && getAdapter() != null) {
			showDialog();
		}
		return true;
	}

	@Override
	public boolean performClick() {
		showDialog();
		return true;
	}

	void showDialog() {
		final ArrayList<String> entries = new ArrayList<String>();
		for (int i = 0; i < getAdapter().getCount(); i++) {
			// Each label is String.valueOf of the item, so the model's toString decides what is
			// listed and searched.
			entries.add(String.valueOf(getAdapter().getItem(i)));
		}
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, entries);
		final EditText filtre = new EditText(getContext());
		filtre.setHint("Rechercher");
		filtre.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				adapter.getFilter().filter(s);
			}

			public void afterTextChanged(Editable s) {}
		});
		ListView listView = new ListView(getContext());
		listView.setAdapter(adapter);
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(filtre);
		layout.addView(listView);
		dialog = new AlertDialog.Builder(getContext())
				.setTitle(title)
				.setView(layout)
				.setPositiveButton(positiveButton, null)
				.show();
		listView.setOnItemClickListener((parent, view, position, id) -> {
			// After filtering, position counts rows of the filtered list: with entries [A, B] and
			// filter "B", position 0 holds B and indexOf gives 1. Equal labels resolve to the
			// first one.
			setSelection(entries.indexOf(adapter.getItem(position)));
			dialog.dismiss();
		});
	}
}
