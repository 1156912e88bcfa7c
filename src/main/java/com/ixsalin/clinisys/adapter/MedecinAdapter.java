package com.ixsalin.clinisys.adapter;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.ixsalin.clinisys.model.Medecin;

import java.util.ArrayList;

/**
 * The doctors the server found, by name; like ArticleAdapter, its filter keeps the list.
 */
public class MedecinAdapter extends ArrayAdapter<Medecin> {

	public MedecinAdapter(Activity activity, int resource, ArrayList<Medecin> medecins) {
		super(activity, resource, medecins);
	}

	@Override
	public Filter getFilter() {
		return new ArticleAdapter.FiltreServeur(this);
	}
}
