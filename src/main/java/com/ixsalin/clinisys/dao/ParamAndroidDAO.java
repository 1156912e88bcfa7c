/*
 * Holds per-clinic feature switches. A clinic's set is refreshed by deleteParamAndroidByCodeCli
 * followed by addListParamAndroid, and single switches are checked by code.
 */
package com.ixsalin.clinisys.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixsalin.clinisys.model.ParamAndroid;
import com.ixsalin.clinisys.model.User;

import java.util.ArrayList;

public class ParamAndroidDAO {

	BaseDonnees baseDonnees;

	public ParamAndroidDAO(Context context) {
		baseDonnees = new BaseDonnees(context);
	}

	public void deleteParamAndroidByCodeCli(String codCli) {
		baseDonnees.getWritableDatabase().delete("param_android", "codCli = ?", new String[]{codCli});
	}

	public void addListParamAndroid(ArrayList<ParamAndroid> paramAndroids) {
		SQLiteDatabase db = baseDonnees.getWritableDatabase();
		for (ParamAndroid paramAndroid : paramAndroids) {
			ContentValues values = new ContentValues();
			values.put("code", paramAndroid.getCode());
			values.put("codCli", paramAndroid.getCodCli());
			values.put("access", paramAndroid.getAccess());
			db.insert("param_android", null, values);
		}
	}

	/** Whether the clinic allows this feature; false when the clinic does not name it. */
	public boolean getAccessByCodeAndCodCli(String code, String codCli, User user) {
		Cursor c = baseDonnees.getReadableDatabase().rawQuery("SELECT access FROM param_android WHERE code = ? AND codCli = ?",
				new String[]{code, codCli});
		// Only a stored value of exactly 1 grants access; 0, 2 or no row all give false. The &&
		// skips getInt when the cursor is empty.
		boolean access = c.moveToFirst() && c.getInt(0) == 1;
		c.close();
		return access;
	}
}
