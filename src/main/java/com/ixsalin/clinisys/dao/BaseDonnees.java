/*
 * Opens the "clinisys.db" SQLite file and creates its eight tables the first time it is opened.
 * Each DAO builds its own helper on this same file. The clinic key column is codCli in most tables
 * but codeCli in user and parametrage, and DAO queries must use the matching name.
 */
package com.ixsalin.clinisys.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The device's store: one table per DAO.
 */
public class BaseDonnees extends SQLiteOpenHelper {

	static final String NOM = "clinisys.db";
	/**
	 * Android runs onCreate only when the file does not exist yet. Raising this number makes it
	 * call onUpgrade on existing databases instead.
	 */
	static final int VERSION = 1;

	public BaseDonnees(Context context) {
		super(context, NOM, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Has no primary key, so nothing stops duplicate rows. id carries the clinic's own number
		// and is used for ordering.
		db.execSQL("CREATE TABLE clinique (id INTEGER, codCli TEXT, nomCli TEXT, urlLocalCli TEXT, urlServer TEXT, urlCli TEXT)");
		// Flags such as active, isLocal, isInf and statu are stored as INTEGER and read back as
		// true only when equal to 1.
		db.execSQL("CREATE TABLE user (id INTEGER PRIMARY KEY AUTOINCREMENT, codeCli TEXT, userName TEXT, passWord TEXT, active INTEGER,"
				+ " isLocal INTEGER, isInf INTEGER, etage TEXT, description TEXT, codePin TEXT, codeMed TEXT, statu INTEGER)");
		db.execSQL("CREATE TABLE client (numDoss TEXT, codCli TEXT, nomClient TEXT, identifiant TEXT, datNai TEXT, natureType TEXT,"
				+ " numChambre TEXT, etage TEXT, service TEXT, medecin TEXT, icon INTEGER)");
		db.execSQL("CREATE TABLE param_android (code TEXT, codCli TEXT, access INTEGER)");
		db.execSQL("CREATE TABLE parametrage (codeCli TEXT, userName TEXT, etage TEXT)");
		db.execSQL("CREATE TABLE historique (id INTEGER PRIMARY KEY AUTOINCREMENT, nom TEXT, codCli TEXT, numDoss TEXT, observ TEXT, date TEXT)");
		db.execSQL("CREATE TABLE radio (id INTEGER PRIMARY KEY AUTOINCREMENT, numeroExamen TEXT, codeExamen TEXT, dateExamen TEXT,"
				+ " designationExamen TEXT, medecin TEXT, observ TEXT, numeroDossier TEXT, codCli TEXT)");
		db.execSQL("CREATE TABLE dossier (numDoss TEXT, codCli TEXT, titre TEXT, description TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
