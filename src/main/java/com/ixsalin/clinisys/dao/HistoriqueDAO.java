/*
 * Records, per screen name and clinic, which dossier or observation was fetched and when. Inserts
 * never deduplicate, so the delete methods clear a key before it is recorded again. Both lookups
 * return only the first matching row.
 */
package com.ixsalin.clinisys.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixsalin.clinisys.model.Historique;

public class HistoriqueDAO {

	BaseDonnees baseDonnees;

	public HistoriqueDAO(Context context) {
		baseDonnees = new BaseDonnees(context);
	}

	/**
	 * Always adds a new row; id is left to AUTOINCREMENT.
	 */
	public void addHistorique(Historique historique) {
		ContentValues values = new ContentValues();
		values.put("nom", historique.getNom());
		values.put("codCli", historique.getCodCli());
		values.put("numDoss", historique.getNumDoss());
		values.put("observ", historique.getObserv());
		values.put("date", historique.getDate());
		baseDonnees.getWritableDatabase().insert("historique", null, values);
	}

	public void deleteHistoriqueByNomAndObservAndCodeCli(String nom, String observ, String codCli) {
		baseDonnees.getWritableDatabase().delete("historique", "nom = ? AND observ = ? AND codCli = ?", new String[]{nom, observ, codCli});
	}

	public void deleteHistoriqueByNomAndNumDossAndCodeCli(String nom, String numDoss, String codCli) {
		baseDonnees.getWritableDatabase().delete("historique", "nom = ? AND numDoss = ? AND codCli = ?", new String[]{nom, numDoss, codCli});
	}

	public Historique getHistoriqueByNomAndObservAndCodeCli(String nom, String observ, String codCli) {
		return lire("SELECT * FROM historique WHERE nom = ? AND observ = ? AND codCli = ?", new String[]{nom, observ, codCli});
	}

	/** The row, or an empty Historique when the screen never reached the server. */
	public Historique getHistoriqueByNomAndNumDossAndCodeCli(String nom, String numDoss, String codCli) {
		return lire("SELECT * FROM historique WHERE nom = ? AND numDoss = ? AND codCli = ?", new String[]{nom, numDoss, codCli});
	}

	/**
	 * Reads only the first row. With no ORDER BY, SQLite does not define which row that is when
	 * several match. With no row, every field keeps the empty Historique's defaults.
	 */
	Historique lire(String sql, String[] args) {
		Historique historique = new Historique();
		Cursor c = baseDonnees.getReadableDatabase().rawQuery(sql, args);
		if (c.moveToFirst()) {
			historique.setId(c.getInt(c.getColumnIndex("id")));
			historique.setNom(c.getString(c.getColumnIndex("nom")));
			historique.setCodCli(c.getString(c.getColumnIndex("codCli")));
			historique.setNumDoss(c.getString(c.getColumnIndex("numDoss")));
			historique.setObserv(c.getString(c.getColumnIndex("observ")));
			historique.setDate(c.getString(c.getColumnIndex("date")));
		}
		c.close();
		return historique;
	}
}
