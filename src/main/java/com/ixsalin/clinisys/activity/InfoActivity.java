/*
 * Shows the patient's identity from the intent extras. afficherPatient is static and
 * package-visible, so any screen whose layout has the icon and descrip views can reuse it, as
 * FeuilleSoinPopActivity does.
 */
package com.ixsalin.clinisys.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsalin.clinisys.dmi.R;

/**
 * The patient's details, as DossierActivity hands them on.
 */
public class InfoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_info);
		afficherPatient(this);
	}

	/** Fills the icon and descrip views of the screen with the patient extras. */
	static void afficherPatient(Activity activity) {
		// The caller must start the screen with extras, because getExtras() returns null
		// otherwise. A missing "icon" reads as 0. A missing string extra is concatenated as
		// "null", except dateFeuille, which defaults to "".
		Bundle extras = activity.getIntent().getExtras();
		((ImageView) activity.findViewById(R.id.icon)).setImageResource(extras.getInt("icon"));
		((TextView) activity.findViewById(R.id.descrip)).setText(Html.fromHtml("<b>" + extras.getString("nomCli") + "</b>"
				+ "<br><b>Dossier :</b> " + extras.getString("numDoss")
				+ "<br><b>Identifiant :</b> " + extras.getString("idenCli")
				+ "<br><b>Age :</b> " + extras.getString("age")
				+ "<br><b>Nature :</b> " + extras.getString("nature")
				+ "<br><b>Room :</b> " + extras.getString("chambre")
				+ "<br><b>Feuille de soins :</b> " + extras.getString("dateFeuille", "")));
	}
}
