/*
 * Signs a user in to one clinic chosen on the previous screen. The clinic code arrives as the
 * codCli intent extra and selects the Clinique row that every server URL is built from. Validating
 * posts the typed credentials with Volley. A body containing "succes" leads to web-service calls
 * on a background AsyncTask, and their results, read back on the UI thread, decide whether the
 * user is a nurse and which floor applies. Nurses off the local network are refused; everyone else
 * replaces the clinic's stored user and Android parameters and moves on to ClientActivity. The
 * click handler, the Volley callbacks and the tasks all share the user, clinique and
 * authentification fields.
 */
package com.ixsalin.clinisys.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ixsalin.clinisys.dao.CliniqueDAO;
import com.ixsalin.clinisys.dao.ParamAndroidDAO;
import com.ixsalin.clinisys.dao.ParametrageDAO;
import com.ixsalin.clinisys.dao.UserDAO;
import com.ixsalin.clinisys.dmi.R;
import com.ixsalin.clinisys.model.Authentification;
import com.ixsalin.clinisys.model.Clinique;
import com.ixsalin.clinisys.model.ParamAndroid;
import com.ixsalin.clinisys.model.Parametrage;
import com.ixsalin.clinisys.model.User;
import com.ixsalin.clinisys.utils.Alerte;
import com.ixsalin.clinisys.utils.KeyboardUtil;
import com.ixsalin.clinisys.utils.MessageLog;
import com.ixsalin.clinisys.utils.OtherFunction;
import com.ixsalin.clinisys.utils.VolleyFunction;
import com.ixsalin.clinisys.webservice.DossierSoinWSService;
import com.ixsalin.clinisys.webservice.DossierSoinWSServiceAndroid;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ParseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class LoginActivity extends Activity {
	EditText txtUserName;
	EditText txtPassWord;
	TextView txtNomClinique;
	TextView txtMsg;
	public static ProgressDialog progress;
	Button btnChangerClinique;
	Button btnValider;
	String codCli;
	
	CliniqueDAO cliniqueDAO;
	ParametrageDAO parametrageDAO;
	UserDAO userDAO;
	ParamAndroidDAO paramAndroidDAO;
	
	/**
	 * Raw body of the last JSONAsyncTask response, written in doInBackground and read in
	 * onPostExecute.
	 */
	String reponse;
	RequestQueue requestQueue;
	/**
	 * Built up across the click handler and the login callbacks, then stored through UserDAO once
	 * access is granted.
	 */
	User user=new User();
	Clinique clinique=new Clinique();
	/**
	 * Replaced by the result of GetAuthentification_, which supplies the group, nature,
	 * description and PIN used to classify the user.
	 */
	Authentification authentification=	new Authentification();
	Parametrage parametrage=new Parametrage();
	
	/**
	 * Filled from the web service after a successful login; only a non-empty list replaces what is
	 * stored locally.
	 */
	ArrayList<ParamAndroid> paramAndroidList=new ArrayList<ParamAndroid>(); 


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		OtherFunction.freeMemory();

		txtUserName = (EditText) findViewById(R.id.txtUsername);
		txtUserName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		txtPassWord = (EditText) findViewById(R.id.txtPassword);
		txtMsg = (TextView) findViewById(R.id.msg);
		txtNomClinique = (TextView) findViewById(R.id.txtNomClinique);
		btnValider = (Button) findViewById(R.id.btnValider);
		btnChangerClinique = (Button) findViewById(R.id.btnChangerClinique);
		
		// The caller must set this extra: getExtras() and get("codCli") are dereferenced directly,
		// so a missing extra throws here.
		codCli = getIntent().getExtras().get("codCli").toString();
		cliniqueDAO = new CliniqueDAO(getBaseContext());
		// The looked-up clinic provides the name shown below and, through getUrlServer, the base
		// of every login URL.
		clinique=cliniqueDAO.getCliniqueByCodeCli(codCli);
		
		parametrageDAO = new ParametrageDAO(getBaseContext());
		userDAO = new UserDAO(getBaseContext());
		paramAndroidDAO = new ParamAndroidDAO(getBaseContext());


		txtNomClinique.setText(clinique.getNomCli());
		
		btnValider.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					
					// Clears the result of a previous attempt before a new one starts.
					txtMsg.setText("");

					// isLocal and isInf are set on user before authentification() so that
					// getUrlServer(user) receives them when building the URL; isLocal also decides
					// later whether a nurse may continue.
					Boolean isLocal=OtherFunction.isNetworkAvailable(getBaseContext(),clinique.getUrlLocalCli());
					user.setIsLocal(isLocal);
					user.setIsInf(false);

					// Volley delivers the response later on the UI thread, after this handler
					// returns, so the name, password and clinic code set just below are already on
					// user when the callbacks read them.
					authentification();
					
					user.setUserName(txtUserName.getText().toString());
					user.setPassWord(txtPassWord.getText().toString());
					user.setCodeCli(clinique.codCli);

							
							// Logs a login URL that carries the username only; the password
							// travels in the POST body built by getParams.
							StackTraceElement[] stackTrace = new Exception().getStackTrace();
							String urlLog="/CliniSys/login?username="
									+ txtUserName.getText().toString()
									+ "&submit=Login&secondLogin=false";
							MessageLog.MessageError(stackTrace,urlLog);

				} catch (Exception e) {
					MessageLog.CatchMessage(new Exception().getStackTrace(), e);
				}
			}



		});
		
		// Returns to the clinic list and closes this screen without animation.
		btnChangerClinique.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent=new Intent(getBaseContext(),MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				overridePendingTransition(0, 0);
				finish();

			}

		});

	}
	/**
	 * Posts the credentials to the clinic's login endpoint and handles the answer; call it only
	 * after user.isLocal is set, since getUrlServer is given user.
	 */
	public void authentification() {


		// The fields are read once here and captured by getParams, so edits made while the request
		// is in flight are not sent.
		final String loginUserName = txtUserName.getText().toString();
		final String loginPassWord = txtPassWord.getText().toString();
		String url=clinique.getUrlServer(user)+"/CliniSys/login?submit=Login&secondLogin=false";

		Log.d("URLLog", clinique.getUrlServer(user)+"/CliniSys/login?username="
				+ txtUserName.getText().toString()
				+ "&submit=Login&secondLogin=false");

		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(final String response) {
						Log.d("VolleyResponse", response);


                        // Any body containing "succes" counts as success; every other body gives
                        // the same auth_failed alert.
                        if(response.contains("succes")){
                            KeyboardUtil.hideSoftKeyboard(LoginActivity.this);

                            txtMsg.setTextColor(Color.parseColor("#149500"));
                            txtMsg.setText(getString(R.string.authentification_reussie));

                            MessageLog.MessageInfo(new Exception().getStackTrace(),"user 0 "+user.toString());

                            
                            String urlServer=clinique.getUrlServer(user);
                            // The connection is made on the UI thread before the task starts, so
                            // the web-service calls in doInBackground use this dmi-core endpoint.
                            DossierSoinWSService.Connection(urlServer+"/dmi-core/DossierSoinWSService?wsdl");

                            // The web services are called in the background; the user is stored and the patients
                            // opened on the UI thread once they have answered.
                            new AsyncTask<Void, Void, Void>() {
                                @Override
                                protected Void doInBackground(Void... voids) {
                                    // Both calls run off the UI thread and only assign fields;
                                    // nothing touches views until onPostExecute.
                                    authentification = DossierSoinWSService.GetAuthentification_(user.getUserName(),user.getPassWord(),LoginActivity.this);
                                    paramAndroidList=DossierSoinWSServiceAndroid.getParamAndroidByCodeCli(user.getCodeCli());
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Void aVoid) {
                            
                                    // A user counts as a nurse when the group is "Infirmier" or
                                    // the nature is "Nurse", both compared case-insensitively; &&
                                    // binds tighter than ||, so each emptiness check guards only
                                    // its own comparison.
                                    if ((!OtherFunction.isEmpty(authentification.getGrp())
                                    		&& authentification.getGrp().equalsIgnoreCase("Infirmier"))

                                    		|| !OtherFunction.isEmpty(authentification.getNatureUserDS())
                                        		&& authentification.getNatureUserDS().equalsIgnoreCase("Nurse")) {



                                    	// Nurses take their floor from the locally stored
                                    	// Parametrage for this clinic and username; with no floor
                                    	// saved it is left empty.
                                    	parametrage=	parametrageDAO.getParametrageByCodeCliAndUserName(user.getCodeCli(), user.getUserName());
                                    	if (OtherFunction.isEmpty(parametrage.getEtage())) {
                                    		user.setEtage("");
                                    		user.setDescription(authentification.getDescription());
        								}else {
        									user.setEtage(parametrage.getEtage());
        									user.setDescription(authentification.getDescription());

        								}

                                    	user.setIsInf(true);
                                    }else {
                                    	user.setIsInf(false);
                            			// Non-nurses get the floor value "all" instead.
                            			user.setEtage("all");
                            			user.setDescription(authentification.getDescription());

                                    }


                                    user.setCodePin(authentification.getCodePin());

                                    txtMsg.setTextColor(Color.parseColor("#149500"));
                                    txtMsg.setText(getString(R.string.authentification_reussie));
                                    // Reset first so that a response without a colon leaves no
                                    // code from an earlier attempt; for a body such as
                                    // "succes:M12", split gives ["succes", "M12"] and the code
                                    // becomes "M12".
                                    user.setCodeMed("");
                                    String[] tab = response.split(":");
                                    if (tab.length>1) {
                                        user.setCodeMed(tab[1]);
                                    }

                                    // A nurse who is not on the clinic's local network is refused:
                                    // the message is shown, and nothing is saved or opened.
                                    if (user.getIsInf() && !user.getIsLocal()) {
                                        txtMsg.setText(getString(R.string.non_autorisee));
                                        txtMsg.setTextColor(Color.RED);
                                    }else {
                                        user.setActive(true);
                                        user.setStatu(true);
                                        // Deleting before adding keeps one stored user per clinic
                                        // from this path.
                                        userDAO.deleteUserByCodeCli(clinique.codCli);
                                        userDAO.addUser(user);
                                
                                        // An empty list from the server leaves the clinic's stored
                                        // parameters untouched.
                                        if (paramAndroidList.size() > 0) {
                                        	paramAndroidDAO.deleteParamAndroidByCodeCli(user.getCodeCli());
                                        	paramAndroidDAO.addListParamAndroid(paramAndroidList);
        								}
                                
                                
                                        // ClientActivity receives the clinic code, and this screen
                                        // is finished so Back does not return to the login form.
                                        Intent intent=new Intent(getBaseContext(),ClientActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.putExtra("codCli", clinique.codCli);
                                        startActivity(intent);
        								overridePendingTransition(0, 0);
                                        finish();
                                    }
                                }
                            }.execute();
                        }else {
                            Alerte.getAlerte(LoginActivity.this, false,getString(R.string.auth_failed));
                        }
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// onErrorMessage reports whether it handled the error; when it returns
						// false, a generic error alert is shown instead.
						if (!VolleyFunction.onErrorMessage(LoginActivity.this, getBaseContext(), error)) {
							Alerte.getAlerte(LoginActivity.this, false,getString(R.string.error_occured));
						}




					}
				}



		) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Volley sends this map as the form-encoded POST body, so the credentials are not
				// part of the URL.
				Map<String, String> params = new HashMap<String, String>();
				params.put("username", loginUserName);
				params.put("password", loginPassWord);
				return params;
			}
		};
		// Adding request to request queue: one queue for the screen, stopped with it
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(this);
		}
		requestQueue.add(stringRequest);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the queue keeps queued requests from being dispatched after the screen is gone;
		// the null check covers a screen closed before any attempt.
		if (requestQueue != null) {
			requestQueue.stop();
		}
	}

	/**
	 * Plain HTTP login path that posts to the URL given as the first argument and interprets the
	 * body by keyword; unlike authentification(), its web-service calls run in onPostExecute on
	 * the UI thread.
	 */
	class JSONAsyncTask extends AsyncTask<String, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... args) {
			try {
				HttpPost httppost = new HttpPost(args[0]);
				BasicHttpParams params = new BasicHttpParams();
				// The connect timeout is 3 s and the read timeout 5 s, so an unreachable server
				// fails within seconds instead of holding the task.
				HttpConnectionParams.setConnectionTimeout(params, 3000);
				HttpConnectionParams.setSoTimeout(params, 5000);
				HttpClient httpclient = new DefaultHttpClient(params);
				HttpResponse response = httpclient.execute(httppost);
				// Only a 200 status stores the body and returns true; any other status, or a parse
				// or I/O error, ends in false.
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					HttpEntity resultPost = response.getEntity();
					reponse = EntityUtils.toString(resultPost);
					return true;
				}

			} catch (ParseException | IOException e) {
				MessageLog.CatchMessage(new Exception().getStackTrace(), e);
			}
			return false;

		}

		protected void onPostExecute(Boolean statu) {
			if (!statu) {
				// A false result covers both network failures and non-200 answers.
				Toast.makeText(getApplicationContext(),"Impossible de se connecter au serveur !", Toast.LENGTH_LONG).show();
			} else if (statu) {

				txtMsg.setText(" " + reponse);
				// Keywords are tested in order, so a body containing "succes" wins over any later
				// keyword it also holds; a body matching none of them shows the try-limit message.
				if (reponse.contains("succes") )

				{

					MessageLog.MessageInfo(new Exception().getStackTrace(),"user 0 "+user.toString());
					
					String urlServer=clinique.getUrlServer(user);
					// This path connects to the dmi-v2 endpoint rather than dmi-core.
					DossierSoinWSService.Connection(urlServer+"/dmi-v2/DossierSoinWSService?wsdl");

					authentification = DossierSoinWSService.GetAuthentification_(user.getUserName(),user.getPassWord(),LoginActivity.this);
					
					if ((!OtherFunction.isEmpty(authentification.getGrp())
                        		&& authentification.getGrp().equalsIgnoreCase("Infirmier"))

                        		|| !OtherFunction.isEmpty(authentification.getNatureUserDS())
                            		&& authentification.getNatureUserDS().equalsIgnoreCase("Nurse")) {



                        	parametrage=	parametrageDAO.getParametrageByCodeCliAndUserName(user.getCodeCli(), user.getUserName());
                        	if (OtherFunction.isEmpty(parametrage.getEtage())) {
                        		user.setEtage("");
                        		user.setDescription(authentification.getDescription());
							}else {
								user.setEtage(parametrage.getEtage());
								user.setDescription(authentification.getDescription());

							}

                        	user.setIsInf(true);
                        }else {
                        	user.setIsInf(false);
                			user.setEtage("all");
                			user.setDescription(authentification.getDescription());

                        }
					user.setCodePin(authentification.getCodePin());

					txtMsg.setTextColor(Color.parseColor("#149500"));
					txtMsg.setText(getString(R.string.authentification_reussie));
					String[] tab = reponse.split(":");
					if (tab.length>1) {
						user.setCodeMed(tab[1]);
					}
					
					
					if (user.getIsInf() && !user.getIsLocal()) {
						txtMsg.setText(getString(R.string.non_autorisee));
						txtMsg.setTextColor(Color.RED);
					}else {
						user.setActive(true);
						user.setStatu(true);
						userDAO.deleteUserByCodeCli(clinique.codCli);
						userDAO.addUser(user);
						
						
						// On this path the parameters are fetched only after access is granted.
						paramAndroidList=DossierSoinWSServiceAndroid.getParamAndroidByCodeCli(user.getCodeCli());
						if (paramAndroidList.size() > 0) {
                        	paramAndroidDAO.deleteParamAndroidByCodeCli(user.getCodeCli());
                        	paramAndroidDAO.addListParamAndroid(paramAndroidList);
						}
						
						
						Intent intent=new Intent(getBaseContext(),ClientActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("codCli", clinique.codCli);
						startActivity(intent);
						overridePendingTransition(0, 0);
						finish();
					}

				} else if (reponse.contains("echec")) {
					txtMsg.setText(getString(R.string.verifier_utilisateur_motsdepass));
				} else if (reponse.contains("block")) {
					txtMsg.setText(getString(R.string.limit_essai));
				} else if (reponse.contains("reste")) {
					// A body such as "reste:5" gives tab[1] = "5", shown between the
					// remaining-tries and retry strings.
					String[] tab = reponse.split(":");
					txtMsg.setText(getString(R.string.limit_essai_rest)+" " + tab[1] +" "+getString(R.string.min_reessayer));
				} else {
					txtMsg.setText(getString(R.string.limit_essai));
				}
			}
		}
	}


}
