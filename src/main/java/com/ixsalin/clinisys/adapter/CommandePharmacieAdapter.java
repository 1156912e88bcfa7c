package com.ixsalin.clinisys.adapter;

import android.app.Activity;
import android.widget.ArrayAdapter;

import com.ixsalin.clinisys.model.CommandePHweb;

import java.util.ArrayList;

/**
 * The orders placed for the patient, one row a line.
 */
public class CommandePharmacieAdapter extends ArrayAdapter<CommandePHweb> {

	public CommandePharmacieAdapter(Activity activity, int resource, ArrayList<CommandePHweb> commandes) {
		super(activity, resource, commandes);
	}
}
