/*
 * Entry screen for choosing a clinic. When UserDAO reports an active user, it forwards straight to
 * ClientActivity for that user's clinic. Otherwise it reloads the local clinic table from a static
 * list and shows favourites first, then a separator row, then the remaining clinics. Tapping a
 * clinic reuses a user already stored for it and marks that user active; if none is stored, it
 * opens LoginActivity with the clinic code.
 */
package com.ixsalin.clinisys.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsalin.clinisys.adapter.CliniqueAdapter;
import com.ixsalin.clinisys.dao.CliniqueDAO;
import com.ixsalin.clinisys.dao.UserDAO;
import com.ixsalin.clinisys.dmi.R;
import com.ixsalin.clinisys.model.Clinique;
import com.ixsalin.clinisys.model.User;
import com.ixsalin.clinisys.utils.GetListClinique;
import com.ixsalin.clinisys.utils.MessageLog;
import com.ixsalin.clinisys.webservice.DossierSoinWSServiceAndroid;

import java.util.ArrayList;

public class MainActivity extends Activity {
	ListView lvClinique;
	CliniqueAdapter cliniqueAdapter;
	ImageView btnStatu;
	TextView txtStatut, txtTitleListClinique;
	CliniqueDAO cliniqueDAO;
	UserDAO userDAO;
	User user;
	ArrayList<Clinique> cliniquesListFavorie = new ArrayList<Clinique>(),
			cliniquesListAfficher = new ArrayList<Clinique>(),
			cliniquesList = new ArrayList<Clinique>();
	ArrayList<User> medecinsList = new ArrayList<User>();
	/**
	 * Defaults to "main" and is replaced by the "mode" extra when one is given.
	 */
	String mode = "main";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Runs before any DAO or web-service work in onCreate, so main-thread disk and network
		// access goes unflagged.
		strictMode();

		lvClinique = (ListView) findViewById(R.id.lvClinique);

		btnStatu = (ImageView) findViewById(R.id.btnstatu);
		txtStatut = (TextView) findViewById(R.id.txtStatu);
		txtTitleListClinique = (TextView) findViewById(R.id.txtTitleListClinique);

		user = new User();


		// Without extras, getExtras() returns null and the dereference throws; the exception is
		// logged and mode keeps "main".
		try {
			mode = getIntent().getExtras().get("mode").toString();
		} catch (Exception e) {
		MessageLog.CatchMessage(new Exception().getStackTrace(), e);

		}

		cliniqueDAO = new CliniqueDAO(getBaseContext());
		userDAO = new UserDAO(getBaseContext());




		user = userDAO.getUserActive();
		// An id of 0 is taken to mean there is no active user; otherwise that user's clinic code
		// is passed on and this screen closes.
		if (user.getId() != 0) {
			Intent intent = new Intent(getBaseContext(), ClientActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("codCli", user.getCodeCli());
			startActivity(intent);

			finish();

		}else {
			DossierSoinWSServiceAndroid.Connection();
			cliniquesList = GetListClinique.getListCliniqueStatique();
			// The clinic table is cleared and refilled from the static list on every launch
			// without an active user.
			cliniqueDAO.deleteAllClinique();
			cliniqueDAO.addListClinique(cliniquesList);

			medecinsList = userDAO.getAllUser();
			cliniquesListFavorie = cliniqueDAO.getCliniqueFavorie();

			if (cliniquesListFavorie.size() > 0) {
				// With favourites present, the list shown is the favourites, a separator entry
				// named "Autre Cliniques: ", then the other clinics; without favourites it is
				// every clinic.
				cliniquesListFavorie.add(new Clinique(10000, "Autre Cliniques: ", "111100", "", ""));
				cliniquesListAfficher.addAll(cliniquesListFavorie);

				cliniquesList = cliniqueDAO.getOtherClinique();

				cliniquesListAfficher.addAll(cliniquesList);

			} else {
				cliniquesList = cliniqueDAO.getAllClinique();
				cliniquesListAfficher.addAll(cliniquesList);

			}

			cliniqueAdapter = new CliniqueAdapter(getBaseContext(), R.layout.list_clinique, cliniquesListAfficher);
			lvClinique.setAdapter(cliniqueAdapter);

		}

		lvClinique.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The separator is recognised only by this exact name, so it must match the name
				// given when the entry is added.
				if (!cliniquesListAfficher.get(position).getNomCli().toString().equals("Autre Cliniques: ")) {

					// A user already stored for the clinic is marked active and the clinic opens
					// without a new login; otherwise the login screen is opened for that clinic.
					if (userDAO.getUserByCodCliCount(cliniquesListAfficher.get(position).getCodCli()) > 0) {

						user = userDAO.getUserByCodeCli(cliniquesListAfficher.get(position).getCodCli().toString());
						user.setActive(true);
						userDAO.updateUser(user);

						Intent intent = new Intent(getBaseContext(), ClientActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("codCli", cliniquesListAfficher.get(position).getCodCli());
						startActivity(intent);
						finish();

					} else {

						Intent intent = new Intent(getBaseContext(), LoginActivity.class);
						intent.putExtra("codCli", cliniquesListAfficher.get(position).getCodCli());
						startActivity(intent);
						finish();

					}
				}
			}
		});

	}

	/**
	 * A thread policy applies to the calling thread, here the UI thread, so it stays in force for
	 * later screens running on that thread.
	 */
	public void strictMode() {
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

	}

}
