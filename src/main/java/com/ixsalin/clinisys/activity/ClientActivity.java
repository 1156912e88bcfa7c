/*
 * Resolves the clinic code from the intent, or from the active user when the intent has none, then
 * loads that clinic's stored user and clinic record. It points the web service at the clinic's
 * server and fetches the patients of the user's floor. It caches them through ClientDAO and lists
 * them as "name  (room)". clientsList and the adapter rows share one order, so a tapped row maps
 * straight to its Client. That Client's details go to DossierActivity as extras. The change-clinic
 * button deactivates the user and returns to MainActivity.
 */
package com.ixsalin.clinisys.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsalin.clinisys.dao.ClientDAO;
import com.ixsalin.clinisys.dao.CliniqueDAO;
import com.ixsalin.clinisys.dao.UserDAO;
import com.ixsalin.clinisys.dmi.R;
import com.ixsalin.clinisys.model.Client;
import com.ixsalin.clinisys.model.Clinique;
import com.ixsalin.clinisys.model.User;
import com.ixsalin.clinisys.utils.DateFunction;
import com.ixsalin.clinisys.webservice.DossierSoinWSService;

import java.util.ArrayList;

/**
 * The patients of the user's floor ("all": every patient of the clinic). Opened without codCli,
 * as from a notification, it shows the active user's clinic.
 */
public class ClientActivity extends Activity {
	ListView lvClient;
	TextView txtNotification;
	Button btnChangerClinique;
	String codCli;
	/**
	 * Both starting objects are replaced in onCreate by the DAO lookups for codCli.
	 */
	User user = new User();
	Clinique clinique = new Clinique();
	UserDAO userDAO;
	ClientDAO clientDAO;
	ArrayList<Client> clientsList = new ArrayList<Client>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_client);

		lvClient = (ListView) findViewById(R.id.lvClient);
		txtNotification = (TextView) findViewById(R.id.txtNotification);
		btnChangerClinique = (Button) findViewById(R.id.btnChangerClinique);

		userDAO = new UserDAO(getBaseContext());
		clientDAO = new ClientDAO(getBaseContext());
		codCli = getIntent().getStringExtra("codCli");
		// A notification intent carries no codCli, so the active user's clinic is used. When no
		// user is active, getUserActive returns an empty User.
		if (codCli == null) {
			codCli = userDAO.getUserActive().getCodeCli();
		}
		// Gives the first stored user of this clinic, or an empty User when the clinic has none.
		user = userDAO.getUserByCodeCli(codCli);
		clinique = new CliniqueDAO(getBaseContext()).getCliniqueByCodeCli(codCli);

		String desNotification = getIntent().getStringExtra("desNotification");
		if (desNotification != null) {
			txtNotification.setText(desNotification);
			txtNotification.setVisibility(View.VISIBLE);
		}

		// The endpoint must be set before GetListClientByEtage, or the list would not come from
		// this clinic's server. The URL is the base from getUrlServer(user) plus the fixed WSDL
		// path.
		DossierSoinWSService.Connection(clinique.getUrlServer(user) + "/dmi-core/DossierSoinWSService?wsdl");
		clientsList = DossierSoinWSService.GetListClientByEtage(user.getEtage());
		// addListClient deletes this clinic's stored patients before inserting, so the cache
		// matches exactly what is shown.
		clientDAO.addListClient(codCli, clientsList);

		// Names are added in clientsList order, so row position n is clientsList.get(n) in
		// onItemClick.
		ArrayList<String> noms = new ArrayList<String>();
		for (Client client : clientsList) {
			noms.add(client.getnomClientTrim() + "  (" + client.getNumChambre() + ")");
		}
		lvClient.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, noms));
		lvClient.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Client client = clientsList.get(position);
				Intent intent = new Intent(getBaseContext(), DossierActivity.class);
				intent.putExtra("numDoss", client.getNumDoss());
				intent.putExtra("nomCli", client.getnomClientTrim());
				intent.putExtra("age", DateFunction.getAge(client.getDatNai()));
				intent.putExtra("idenCli", client.getIdentifiant());
				intent.putExtra("nature", client.getNatureType());
				intent.putExtra("chambre", client.getNumChambre());
				intent.putExtra("icon", client.getIcon());
				// Forwards the resolved code, including one taken from the active user, so the
				// dossier screens use the same clinic.
				intent.putExtra("codCli", codCli);
				intent.putExtra("etage", client.getEtage());
				intent.putExtra("mode", "client");
				startActivity(intent);
			}
		});

		btnChangerClinique.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Stored as inactive, this user is no longer returned by getUserActive, which
				// selects active = 1.
				user.setActive(false);
				userDAO.updateUser(user);
				Intent intent = new Intent(getBaseContext(), MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();
			}
		});
	}
}
