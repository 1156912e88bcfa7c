/*
 * Shows each clinic name in the row's TextView, drawing the separator row bold on a grey
 * background.
 */
package com.ixsalin.clinisys.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixsalin.clinisys.model.Clinique;

import java.util.ArrayList;

/**
 * One row a clinic; the "Autre Cliniques: " row separates the favourites from the others.
 */
public class CliniqueAdapter extends ArrayAdapter<Clinique> {

	public CliniqueAdapter(Context context, int resource, ArrayList<Clinique> cliniques) {
		super(context, resource, cliniques);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The resource must be a TextView layout, since super.getView's row is cast to one. Rows
		// are recycled, so both typeface and background are set in every case; otherwise a reused
		// separator row would stay bold and grey.
		TextView textView = (TextView) super.getView(position, convertView, parent);
		Clinique clinique = getItem(position);
		// Only an exact match, trailing colon and space included, counts as the separator.
		boolean separateur = clinique.getNomCli().equals("Autre Cliniques: ");
		textView.setText(clinique.getNomCli());
		textView.setTypeface(null, separateur ? Typeface.BOLD : Typeface.NORMAL);
		textView.setBackgroundColor(separateur ? Color.parseColor("#CFD8DC") : Color.TRANSPARENT);
		return textView;
	}
}
