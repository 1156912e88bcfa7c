/*
 * Reads the floor setting stored for a user at a clinic.
 */
package com.ixsalin.clinisys.dao;

import android.content.Context;
import android.database.Cursor;

import com.ixsalin.clinisys.model.Parametrage;

public class ParametrageDAO {

	BaseDonnees baseDonnees;

	public ParametrageDAO(Context context) {
		baseDonnees = new BaseDonnees(context);
	}

	/** The user's settings for the clinic, or an empty Parametrage when there are none. */
	public Parametrage getParametrageByCodeCliAndUserName(String codCli, String userName) {
		Parametrage parametrage = new Parametrage();
		Cursor c = baseDonnees.getReadableDatabase().rawQuery("SELECT * FROM parametrage WHERE codeCli = ? AND userName = ?",
				new String[]{codCli, userName});
		if (c.moveToFirst()) {
			// Clinic and user name come from the arguments; only etage is read from the row.
			parametrage.setCodeCli(codCli);
			parametrage.setUserName(userName);
			parametrage.setEtage(c.getString(c.getColumnIndex("etage")));
		}
		c.close();
		return parametrage;
	}
}
