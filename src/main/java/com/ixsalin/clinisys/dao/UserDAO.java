/*
 * Maps user rows to User objects for the clinics the device is logged into. Reads go through lire,
 * and premier turns a result list into a single User, an empty one when nothing matches. Writes
 * build their columns in valeurs, and booleans are stored as integers that read back as true only
 * when equal to 1.
 */
package com.ixsalin.clinisys.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixsalin.clinisys.model.User;

import java.util.ArrayList;

public class UserDAO {

	BaseDonnees baseDonnees;

	public UserDAO(Context context) {
		baseDonnees = new BaseDonnees(context);
	}

	/** The active user, or a User whose id is 0 when none is active. */
	public User getUserActive() {
		// If several rows are active, the first row SQLite returns is used.
		return premier(lire("SELECT * FROM user WHERE active = 1", new String[0]));
	}

	public ArrayList<User> getAllUser() {
		return lire("SELECT * FROM user", new String[0]);
	}

	public int getUserByCodCliCount(String codCli) {
		// Builds every matching User just to count them.
		return lire("SELECT * FROM user WHERE codeCli = ?", new String[]{codCli}).size();
	}

	public User getUserByCodeCli(String codCli) {
		return premier(lire("SELECT * FROM user WHERE codeCli = ?", new String[]{codCli}));
	}

	public void updateUser(User user) {
		// Rows are matched by id. A User never stored keeps id 0, which AUTOINCREMENT never
		// assigns, so its update changes no row.
		baseDonnees.getWritableDatabase().update("user", valeurs(user), "id = ?", new String[]{String.valueOf(user.getId())});
	}

	public void deleteUserByCodeCli(String codCli) {
		baseDonnees.getWritableDatabase().delete("user", "codeCli = ?", new String[]{codCli});
	}

	public void addUser(User user) {
		// id is not among the values, so the database assigns it; the passed User keeps its own
		// id.
		baseDonnees.getWritableDatabase().insert("user", null, valeurs(user));
	}

	ContentValues valeurs(User user) {
		ContentValues values = new ContentValues();
		values.put("codeCli", user.getCodeCli());
		values.put("userName", user.getUserName());
		values.put("passWord", user.getPassWord());
		values.put("active", user.getActive());
		values.put("isLocal", user.getIsLocal());
		values.put("isInf", user.getIsInf());
		values.put("etage", user.getEtage());
		values.put("description", user.getDescription());
		values.put("codePin", user.getCodePin());
		values.put("codeMed", user.getCodeMed());
		values.put("statu", user.getStatu());
		return values;
	}

	User premier(ArrayList<User> users) {
		// The empty User returned here has id 0.
		return users.isEmpty() ? new User() : users.get(0);
	}

	ArrayList<User> lire(String sql, String[] args) {
		ArrayList<User> users = new ArrayList<User>();
		Cursor c = baseDonnees.getReadableDatabase().rawQuery(sql, args);
		while (c.moveToNext()) {
			User user = new User();
			user.setId(c.getInt(c.getColumnIndex("id")));
			user.setCodeCli(c.getString(c.getColumnIndex("codeCli")));
			user.setUserName(c.getString(c.getColumnIndex("userName")));
			user.setPassWord(c.getString(c.getColumnIndex("passWord")));
			// Any stored value other than 1, including 0 or NULL, reads as false.
			user.setActive(c.getInt(c.getColumnIndex("active")) == 1);
			user.setIsLocal(c.getInt(c.getColumnIndex("isLocal")) == 1);
			user.setIsInf(c.getInt(c.getColumnIndex("isInf")) == 1);
			user.setEtage(c.getString(c.getColumnIndex("etage")));
			user.setDescription(c.getString(c.getColumnIndex("description")));
			user.setCodePin(c.getString(c.getColumnIndex("codePin")));
			user.setCodeMed(c.getString(c.getColumnIndex("codeMed")));
			user.setStatu(c.getInt(c.getColumnIndex("statu")) == 1);
			users.add(user);
		}
		c.close();
		return users;
	}
}
