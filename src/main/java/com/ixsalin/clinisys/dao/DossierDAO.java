/*
 * Keeps one text description per dossier section, keyed by dossier number, clinic code and title.
 */
package com.ixsalin.clinisys.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixsalin.clinisys.model.Dossier;

public class DossierDAO {

	BaseDonnees baseDonnees;

	public DossierDAO(Context context) {
		baseDonnees = new BaseDonnees(context);
	}

	/** Stores the section, replacing the one with the same title. */
	public void addDossier(Dossier dossier) {
		// Deleting the matching row first keeps at most one row per dossier, clinic and title when
		// writes go through this method.
		baseDonnees.getWritableDatabase().delete("dossier", "numDoss = ? AND codCli = ? AND titre = ?",
				new String[]{dossier.getNumDoss(), dossier.getCodCli(), dossier.getTitre()});
		ContentValues values = new ContentValues();
		values.put("numDoss", dossier.getNumDoss());
		values.put("codCli", dossier.getCodCli());
		values.put("titre", dossier.getTitre());
		values.put("description", dossier.getDescription());
		baseDonnees.getWritableDatabase().insert("dossier", null, values);
	}

	/** The stored section, or an empty one (description "") when the dossier was never loaded. */
	public Dossier getDossiersListByNumDossAndCodCliAndTitre(String numDoss, String codCli, String titre) {
		Dossier dossier = new Dossier();
		// Only description is selected; the other fields are filled from the arguments.
		Cursor c = baseDonnees.getReadableDatabase().rawQuery("SELECT description FROM dossier WHERE numDoss = ? AND codCli = ? AND titre = ?",
				new String[]{numDoss, codCli, titre});
		if (c.moveToFirst()) {
			dossier.setNumDoss(numDoss);
			dossier.setCodCli(codCli);
			dossier.setTitre(titre);
			dossier.setDescription(c.getString(0));
		}
		c.close();
		return dossier;
	}
}
