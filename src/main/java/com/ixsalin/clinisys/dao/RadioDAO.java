/*
 * Caches the radiology exams of each dossier per clinic and reads them back in stored order.
 */
package com.ixsalin.clinisys.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixsalin.clinisys.model.Radio;

import java.util.ArrayList;

public class RadioDAO {

	BaseDonnees baseDonnees;

	public RadioDAO(Context context) {
		baseDonnees = new BaseDonnees(context);
	}

	/** Replaces the dossier's stored radiology exams by these. */
	public void addListRadio(String numDoss, String codCli, ArrayList<Radio> radios) {
		SQLiteDatabase db = baseDonnees.getWritableDatabase();
		// Deleting first makes the call a full replacement of this dossier's exams at this clinic.
		db.delete("radio", "numeroDossier = ? AND codCli = ?", new String[]{numDoss, codCli});
		for (Radio radio : radios) {
			ContentValues values = new ContentValues();
			values.put("numeroExamen", radio.getNumeroExamen());
			values.put("codeExamen", radio.getCodeExamen());
			values.put("dateExamen", radio.getDateExamen());
			values.put("designationExamen", radio.getDesignationExamen());
			values.put("medecin", radio.getMedecin());
			values.put("observ", radio.getObserv());
			// Dossier and clinic come from the parameters, not from the Radio, so rows are filed
			// under the key that was queried.
			values.put("numeroDossier", numDoss);
			values.put("codCli", codCli);
			db.insert("radio", null, values);
		}
	}

	public ArrayList<Radio> getListRadioByNumDossAndCodCli(String numDoss, String codCli) {
		ArrayList<Radio> radios = new ArrayList<Radio>();
		// id is AUTOINCREMENT, so ordering by it returns the exams in the order they were
		// inserted, which is the order of the list given to addListRadio.
		Cursor c = baseDonnees.getReadableDatabase().rawQuery("SELECT * FROM radio WHERE numeroDossier = ? AND codCli = ? ORDER BY id",
				new String[]{numDoss, codCli});
		while (c.moveToNext()) {
			Radio radio = new Radio();
			radio.setId(c.getInt(c.getColumnIndex("id")));
			radio.setNumeroExamen(c.getString(c.getColumnIndex("numeroExamen")));
			radio.setCodeExamen(c.getString(c.getColumnIndex("codeExamen")));
			radio.setDateExamen(c.getString(c.getColumnIndex("dateExamen")));
			radio.setDesignationExamen(c.getString(c.getColumnIndex("designationExamen")));
			radio.setMedecin(c.getString(c.getColumnIndex("medecin")));
			radio.setObserv(c.getString(c.getColumnIndex("observ")));
			radio.setNumeroDossier(numDoss);
			radio.setCodCli(codCli);
			radios.add(radio);
		}
		c.close();
		return radios;
	}
}
