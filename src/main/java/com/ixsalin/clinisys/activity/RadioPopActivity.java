/*
 * Shows one radiology result in a WebView popup. The result page's URL comes in the "observ"
 * intent extra, along with codes used to find the clinic and its user. If observ is a network URL
 * and the clinic's server is reachable, the history entry for this popup is rewritten with today's
 * date, the page is loaded, and a green status with that entry's date is shown. Otherwise a toast
 * reports that there is no data, and the popup closes. A progress spinner covers the wait from
 * creation until the page finishes loading.
 */
package com.ixsalin.clinisys.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalin.clinisys.dao.CliniqueDAO;
import com.ixsalin.clinisys.dao.HistoriqueDAO;
import com.ixsalin.clinisys.dao.RadioDAO;
import com.ixsalin.clinisys.dao.UserDAO;
import com.ixsalin.clinisys.dmi.R;
import com.ixsalin.clinisys.model.Clinique;
import com.ixsalin.clinisys.model.Historique;
import com.ixsalin.clinisys.model.Radio;
import com.ixsalin.clinisys.model.User;
import com.ixsalin.clinisys.utils.DateFunction;
import com.ixsalin.clinisys.utils.MessageLog;
import com.ixsalin.clinisys.utils.OtherFunction;

public class RadioPopActivity extends Activity {
    /**
     * Static, so it is shared by every instance. Each download call replaces it, and
     * onPageFinished dismisses whichever dialog is current.
     */
    public static ProgressDialog progress;
    CliniqueDAO cliniqueDAO;
    UserDAO userDAO;
    RadioDAO radioDAO;
    String reponse;
    String codeExamen,codCli,numDoss;
    public String body;
    ImageView btnStatu;
    TextView txtStatut;
    int sizepdf = 0;
    int pos = 0;
    int statu = 0 ;
    String date = "";
    Radio radio = new Radio();
    String observ = "";
    Clinique clinique = new Clinique();
    User user = new User();
    WebView myWebView;
    HistoriqueDAO historiqueDAO ;
    /**
     * Name under which this popup's history entries are stored and looked up, together with observ
     * and codCli.
     */
    String NAMEHISTORIQUE="historiquePopRadio";
    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_pop_radio);

        // Shown before the page exists. onPageFinished dismisses it, or the closing below.
        download(null);
        btnStatu = (ImageView)findViewById(R.id.btnstatu);
        txtStatut = (TextView)findViewById(R.id.txtStatu);


        try{
            // The extras are read in order. If one is missing, its toString throws, and that key
            // and every later one keep their defaults: observ stays "", the rest stay null.
            observ = getIntent().getExtras().get("observ").toString();
            codeExamen = getIntent().getExtras().get("codeExamen").toString();
            codCli = getIntent().getExtras().get("codCli").toString();
            numDoss = getIntent().getExtras().get("numDoss").toString();
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }
        radioDAO = new RadioDAO(getBaseContext());
        historiqueDAO = new HistoriqueDAO(getBaseContext());
        cliniqueDAO = new CliniqueDAO(getBaseContext());
        clinique = cliniqueDAO.getCliniqueByCodeCli(codCli);
        userDAO = new UserDAO(getBaseContext());
        // The user is found through the code on the loaded clinic rather than the raw extra. It is
        // needed to build the server URL checked below.
        user = userDAO.getUserByCodeCli(clinique.codCli);
        myWebView = (WebView) findViewById(R.id.webView1);
        // Local file and content-provider access are turned off. JavaScript is allowed so the
        // result page can run its scripts.
        myWebView.getSettings().setAllowFileAccess(false);
        myWebView.getSettings().setAllowContentAccess(false);
        myWebView.getSettings().setJavaScriptEnabled(true);
        // Pinch zoom works without on-screen zoom buttons. The wide viewport and overview mode fit
        // the page to the screen width on load.
        myWebView.getSettings().setBuiltInZoomControls(true);
        myWebView.getSettings().setDisplayZoomControls(false);
        myWebView.getSettings().setSupportZoom(true);
        myWebView.getSettings().setUseWideViewPort(true);
        myWebView.getSettings().setLoadWithOverviewMode(true);
        myWebView.setWebViewClient(
                new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        try {
                            progress.dismiss();
                        } catch (Exception e) {
                            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
                        }
                    }
                });

        // Both checks must pass. An empty or non-http(s) observ fails at once, and the server
        // reachability check only runs for a real network URL.
        if (URLUtil.isNetworkUrl(observ) && OtherFunction.isConnectedToServer(clinique.getUrlServer(user))) {
            statu = 1 ;
            // Deleting before adding keeps a single entry per name, observ and clinic, always
            // carrying the latest viewing date.
            historiqueDAO.deleteHistoriqueByNomAndObservAndCodeCli(NAMEHISTORIQUE,observ,codCli);
            Historique ho=new Historique();
            ho.setNom(NAMEHISTORIQUE);
            ho.setCodCli(codCli);
            ho.setNumDoss(numDoss);
            ho.setObserv(observ);
            ho.setDate(DateFunction.getDateNow());
            historiqueDAO.addHistorique(ho);
            myWebView.loadUrl(observ);
            btnStatu.setImageResource(R.drawable.green);
            // The status text is read back from the stored entry, so it shows the date just saved.
            txtStatut.setText(historiqueDAO.getHistoriqueByNomAndObservAndCodeCli(NAMEHISTORIQUE,observ,codCli).getDateEnLigneSpanned(getBaseContext()));
        }else {
            Toast.makeText(getApplicationContext(), "Pas de donnée pour ce patient !", Toast.LENGTH_LONG).show();
            // The spinner is dismissed before finishing so it does not outlive the closing
            // activity.
            progress.dismiss();
            finish();
        }

    }

    /**
     * Takes a View so it can also serve as a click handler. Here it is called directly with null.
     */
    public void download(View view) {
        progress = new ProgressDialog(this);
        progress.setMessage("Chargement en cours ...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setProgress(0);
        progress.show();
    }
}
