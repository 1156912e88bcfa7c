/*
 * Stores the clinic list and reads it back whole, split into favourites (clinics with a stored
 * user) and the rest, or by code. Every read goes through lire, which maps each row to a Clinique.
 */
package com.ixsalin.clinisys.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixsalin.clinisys.model.Clinique;

import java.util.ArrayList;

public class CliniqueDAO {

	BaseDonnees baseDonnees;

	public CliniqueDAO(Context context) {
		baseDonnees = new BaseDonnees(context);
	}

	public void deleteAllClinique() {
		baseDonnees.getWritableDatabase().delete("clinique", null, null);
	}

	/**
	 * Only inserts; nothing is replaced. A refresh needs deleteAllClinique first, or the clinics
	 * appear twice.
	 */
	public void addListClinique(ArrayList<Clinique> cliniques) {
		SQLiteDatabase db = baseDonnees.getWritableDatabase();
		for (Clinique clinique : cliniques) {
			ContentValues values = new ContentValues();
			values.put("id", clinique.getId());
			values.put("codCli", clinique.codCli);
			values.put("nomCli", clinique.getNomCli());
			values.put("urlLocalCli", clinique.getUrlLocalCli());
			values.put("urlServer", clinique.getUrlServer());
			values.put("urlCli", clinique.getUrlCli());
			db.insert("clinique", null, values);
		}
	}

	/** The clinics with a stored user. */
	public ArrayList<Clinique> getCliniqueFavorie() {
		// A clinic is a favourite when its codCli appears in the user table's codeCli column.
		return lire("SELECT * FROM clinique WHERE codCli IN (SELECT codeCli FROM user) ORDER BY id", new String[0]);
	}

	public ArrayList<Clinique> getOtherClinique() {
		return lire("SELECT * FROM clinique WHERE codCli NOT IN (SELECT codeCli FROM user) ORDER BY id", new String[0]);
	}

	public ArrayList<Clinique> getAllClinique() {
		return lire("SELECT * FROM clinique ORDER BY id", new String[0]);
	}

	public Clinique getCliniqueByCodeCli(String codCli) {
		ArrayList<Clinique> cliniques = lire("SELECT * FROM clinique WHERE codCli = ?", new String[]{codCli});
		// Returns an empty Clinique when the code is unknown, and the first match if there are
		// several.
		return cliniques.isEmpty() ? new Clinique() : cliniques.get(0);
	}

	ArrayList<Clinique> lire(String sql, String[] args) {
		ArrayList<Clinique> cliniques = new ArrayList<Clinique>();
		Cursor cursor = baseDonnees.getReadableDatabase().rawQuery(sql, args);
		while (cursor.moveToNext()) {
			// The constructor takes the name before the code; urlCli is not a constructor argument
			// and is set afterwards.
			Clinique clinique = new Clinique(cursor.getInt(cursor.getColumnIndex("id")),
					cursor.getString(cursor.getColumnIndex("nomCli")),
					cursor.getString(cursor.getColumnIndex("codCli")),
					cursor.getString(cursor.getColumnIndex("urlLocalCli")),
					cursor.getString(cursor.getColumnIndex("urlServer")));
			clinique.setUrlCli(cursor.getString(cursor.getColumnIndex("urlCli")));
			cliniques.add(clinique);
		}
		cursor.close();
		return cliniques;
	}
}
