/*
 * Caches the patient list of each clinic in the client table and reads single patients back by
 * dossier number and clinic code.
 */
package com.ixsalin.clinisys.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixsalin.clinisys.model.Client;

import java.util.ArrayList;

public class ClientDAO {

	BaseDonnees baseDonnees;

	public ClientDAO(Context context) {
		baseDonnees = new BaseDonnees(context);
	}

	/** Replaces the clinic's stored patients by these. */
	public void addListClient(String codCli, ArrayList<Client> clients) {
		SQLiteDatabase db = baseDonnees.getWritableDatabase();
		// Deleting first makes the call a full replacement. An empty list leaves the clinic with
		// no stored patients.
		db.delete("client", "codCli = ?", new String[]{codCli});
		for (Client client : clients) {
			ContentValues values = new ContentValues();
			values.put("numDoss", client.getNumDoss());
			// The clinic code comes from the parameter, not from the Client, so every row is filed
			// under the clinic that was queried.
			values.put("codCli", codCli);
			values.put("nomClient", client.getNomClient());
			values.put("identifiant", client.getIdentifiant());
			values.put("datNai", client.getDatNai());
			values.put("natureType", client.getNatureType());
			values.put("numChambre", client.getNumChambre());
			values.put("etage", client.getEtage());
			values.put("service", client.getService());
			values.put("medecin", client.getMedecin());
			values.put("icon", client.getIcon());
			db.insert("client", null, values);
		}
	}

	/** The stored patient, or an empty Client (etage "") when there is none. */
	public Client getClientByNumDossAndCodCli(String numDoss, String codCli) {
		Client client = new Client();
		Cursor c = baseDonnees.getReadableDatabase().rawQuery("SELECT * FROM client WHERE numDoss = ? AND codCli = ?",
				new String[]{numDoss, codCli});
		// Only the first row is read. The table has no key, so the same dossier could appear more
		// than once.
		if (c.moveToFirst()) {
			client.setNumDoss(c.getString(c.getColumnIndex("numDoss")));
			client.setCodCli(c.getString(c.getColumnIndex("codCli")));
			client.setNomClient(c.getString(c.getColumnIndex("nomClient")));
			client.setIdentifiant(c.getString(c.getColumnIndex("identifiant")));
			client.setDatNai(c.getString(c.getColumnIndex("datNai")));
			client.setNatureType(c.getString(c.getColumnIndex("natureType")));
			client.setNumChambre(c.getString(c.getColumnIndex("numChambre")));
			client.setEtage(c.getString(c.getColumnIndex("etage")));
			client.setService(c.getString(c.getColumnIndex("service")));
			client.setMedecin(c.getString(c.getColumnIndex("medecin")));
			client.setIcon(c.getInt(c.getColumnIndex("icon")));
		}
		c.close();
		return client;
	}
}
