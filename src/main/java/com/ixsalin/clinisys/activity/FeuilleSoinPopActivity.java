/*
 * Lets the user pick the care-sheet date under the patient header drawn by
 * InfoActivity.afficherPatient. Valider hands the result back through static fields of
 * DossierActivity, not a result intent, then closes.
 */
package com.ixsalin.clinisys.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;

import com.ixsalin.clinisys.dmi.R;

import java.util.Locale;

/**
 * Picks the date of the care sheet that the dossier's screens work on.
 */
public class FeuilleSoinPopActivity extends Activity {
	DatePicker datePicker;
	Button btnValider;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_feuille_soin_pop);
		InfoActivity.afficherPatient(this);
		datePicker = (DatePicker) findViewById(R.id.datePicker);
		btnValider = (Button) findViewById(R.id.btnValider);
		btnValider.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getMonth() is zero-based, hence + 1. Day 7 of month index 0 formats as "07/01/"
				// followed by the four-digit year. The fixed locale keeps the digits independent
				// of the device setting.
				DossierActivity.dateFeuille = String.format(Locale.FRANCE, "%02d/%02d/%04d",
						datePicker.getDayOfMonth(), datePicker.getMonth() + 1, datePicker.getYear());
				DossierActivity.isFeuilleActivity = true;
				finish();
			}
		});
	}
}
