/*
 * Shows one patient's file as a header with the patient's name, age and room, above a row of tab
 * buttons that each swap a fragment into R.id.fragment_place. onCreate copies the launching
 * Intent's extras into static fields and loads the user, clinic and client through the DAOs. It
 * then records or shows the last online time, depending on whether the clinic server answers, and
 * picks the first fragment from the "mode" extra. Each fragment placed here gets the same Bundle
 * holding numDoss, codCli, idenCli, statu, nature and mode. Fragment changes go through
 * showFragment, which asks for confirmation while a lab or radiology add form is visible with
 * pending requests. Much of the state is static, so fragments and other screens can read it, and
 * it reflects the most recently created instance.
 */
package com.ixsalin.clinisys.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixsalin.clinisys.dao.ClientDAO;
import com.ixsalin.clinisys.dao.CliniqueDAO;
import com.ixsalin.clinisys.dao.DossierDAO;
import com.ixsalin.clinisys.dao.HistoriqueDAO;
import com.ixsalin.clinisys.dao.ParamAndroidDAO;
import com.ixsalin.clinisys.dao.UserDAO;
import com.ixsalin.clinisys.dmi.R;
import com.ixsalin.clinisys.fragment.AddLaboFragment;
import com.ixsalin.clinisys.fragment.AddRadioFragment;
import com.ixsalin.clinisys.fragment.BlankFragment;
import com.ixsalin.clinisys.fragment.BlocFragment;
import com.ixsalin.clinisys.fragment.ConsigneAudioFragment;
import com.ixsalin.clinisys.fragment.ConsigneFragment;
import com.ixsalin.clinisys.fragment.DossierFragment;
import com.ixsalin.clinisys.fragment.FirstDossierFragment;
import com.ixsalin.clinisys.fragment.LaboFragment;
import com.ixsalin.clinisys.fragment.ObservationFragment;
import com.ixsalin.clinisys.fragment.PharmacieFragment;
import com.ixsalin.clinisys.fragment.PlanificationFragment;
import com.ixsalin.clinisys.fragment.RadioFragment;
import com.ixsalin.clinisys.fragment.RealisationFragment;
import com.ixsalin.clinisys.fragment.TacheInfirmierFragment;
import com.ixsalin.clinisys.model.Client;
import com.ixsalin.clinisys.model.Clinique;
import com.ixsalin.clinisys.model.Evenement;
import com.ixsalin.clinisys.model.Historique;
import com.ixsalin.clinisys.model.User;
import com.ixsalin.clinisys.utils.Alerte;
import com.ixsalin.clinisys.utils.DateFunction;
import com.ixsalin.clinisys.utils.MessageLog;
import com.ixsalin.clinisys.utils.OtherFunction;
import com.ixsalin.clinisys.webservice.WebServiceMedecinEventsService;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;

/**
 * Must be started with the extras numDoss, nomCli, age, idenCli, nature, chambre, icon (an
 * Integer) and codCli, mode, because onCreate calls toString on, or casts, each of them and throws
 * if one is absent; etage and heure are optional.
 */
public class DossierActivity extends AppCompatActivity {

    /**
     * Count badges for the lab, radiology, instruction, surgical block and nursing tabs; hidden
     * when the activity is created, and public static so code outside this class can fill and show
     * them.
     */
    public static TextView nbrLabo,
                           nbrRadio,
                           nbrCons,
                           nbrBloc,
                           nbrTrait;

    /**
     * Loading bar; onCreate hides it in every mode it handles except "client", and picking the
     * Dossier tab outside "client" mode shows it again.
     */
    public static ProgressBar pb;

    public  static int modeRadio=0;

    ImageView icon;
    TextView description;

    /**
     * Patient details copied from the Intent in onCreate, read back when building the InfoActivity
     * and FeuilleSoinPopActivity intents.
     */
    public static String idenCli;
    public static String numDoss;
    public static String nomCli;
    public static String age;
    public static String nature;
    public static String chambre;
    public static  String etage;
    public static String heure;
    /**
     * Drawable resource id taken from the "icon" extra and shown in the header.
     */
    public static int Icon;
    public static String codCli;
    /**
     * Launch mode from the Intent; it picks the first fragment in onCreate, decides what Back does
     * and, for "client", which fragment the Dossier tab opens.
     */
    public static String mode;
    /**
     * Not assigned in this class; its current value is forwarded as the dateFeuille extra.
     */
    public static String dateFeuille;

    /**
     * Replaced in onCreate by the record for numDoss and codCli; its birth date feeds the header
     * age.
     */
    Client client = new Client();

    ImageView btnStatu;
    /**
     * Static so the static setEnabledButton can reach them; they are only valid after onCreate has
     * looked them up.
     */
    static ImageView btnDossier,btnLabo,btnRadio,btnCons,btnBloc,btnTrait;
    static public ImageView btnAjout;
    View viewTrait;
    TextView txtStatut;
    View btnInfo;

    /**
     * 1 when the server answered during onCreate, else 0; handed to fragments as the "statu"
     * string.
     */
    int statu = 0;
    HistoriqueDAO historiqueDAO;
    UserDAO userDAO;
    CliniqueDAO cliniqueDAO;
    ClientDAO clientDAO;
    DossierDAO dossierdao;

    ParamAndroidDAO paramAndroidDAO;
    /**
     * Replaced in onCreate by the user stored for codCli; its description drives showBtnAjout and
     * it is passed to every access-parameter check.
     */
    public static User user = new User();

    public static Clinique clinique = new Clinique();
    /**
     * History entry name under which the last online time of this file is stored.
     */
    String NAMEHISTORIQUE = "historiqueDossier";
    /**
     * One Bundle shared by every fragment this activity shows, filled once in onCreate.
     */
    Bundle bundle = new Bundle();
    /**
     * Fragment last chosen through onCreate, a tab or onResume; btnAjout's listener and onResume
     * read it. Fragments opened from the nursing menu or the add button go straight to
     * showFragment and leave it unchanged.
     */
    public static Fragment fragment;


    /**
     * dossierIsFinishLoading is reset to false in onCreate; isFeuilleActivity, when true, makes
     * onResume rebuild the current fragment and is then cleared.
     */
    public static Boolean dossierIsFinishLoading = false,
                            isFeuilleActivity = false,
                            isEnCourSaisie = false;

    public static Activity activity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, so these two calls must stay in
        // this order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_dossier);
        // Kept for getInstance and finishDossier; each new instance overwrites it.
        dossierActivityStatic = this;
        OtherFunction.freeMemory();

        btnInfo = findViewById(R.id.btnInfo);
        btnAjout = (ImageView) findViewById(R.id.btnAjout);
        // Starts disabled; showBtnAjout changes only visibility, not this enabled state.
        btnAjout.setEnabled(false);
        btnStatu = (ImageView) findViewById(R.id.btnstatu);
        txtStatut = (TextView) findViewById(R.id.txtStatu);

        btnDossier = (ImageView) findViewById(R.id.btnDossier);
        btnLabo = (ImageView) findViewById(R.id.btnLabo);
        btnRadio = (ImageView) findViewById(R.id.btnRadio);
        btnCons = (ImageView) findViewById(R.id.btnConsigne);
        btnBloc = (ImageView) findViewById(R.id.btnBloc);
        btnTrait = (ImageView) findViewById(R.id.btnTrait);
        viewTrait = findViewById(R.id.viewTrait);
        icon = (ImageView) findViewById(R.id.icon);
        description = (TextView) findViewById(R.id.descrip);
        nbrLabo = (TextView) findViewById(R.id.nbrLabo);
        nbrLabo.setVisibility(View.INVISIBLE);
        nbrRadio = (TextView) findViewById(R.id.nbrRadio);
        nbrRadio.setVisibility(View.INVISIBLE);
        nbrCons = (TextView) findViewById(R.id.nbrCons);
        nbrCons.setVisibility(View.INVISIBLE);
        nbrBloc = (TextView) findViewById(R.id.nbrBloc);
        nbrBloc.setVisibility(View.INVISIBLE);
        nbrTrait = (TextView) findViewById(R.id.nbrTrait);
        nbrTrait.setVisibility(View.INVISIBLE);
        pb = (ProgressBar) findViewById(R.id.pb);
        pb.setProgress(0);

        activity = DossierActivity.this;
        dossierContext = getBaseContext();
        Resources res = getResources();
        Drawable draw = res.getDrawable(R.drawable.layerpb);
        pb.setProgressDrawable(draw);


        // Each required extra is read with toString, so a missing key ends onCreate with a
        // NullPointerException.
        numDoss = getIntent().getExtras().get("numDoss").toString();
        nomCli = getIntent().getExtras().get("nomCli").toString();
        age = getIntent().getExtras().get("age").toString();
        idenCli = getIntent().getExtras().get("idenCli").toString();
        nature = getIntent().getExtras().get("nature").toString();
        chambre = getIntent().getExtras().get("chambre").toString();
        Icon = (Integer) getIntent().getExtras().get("icon");
        codCli = getIntent().getExtras().get("codCli").toString();
        mode = getIntent().getExtras().get("mode").toString();
        try {
            // Optional extra: when it is absent, the exception is printed and etage keeps its
            // previous static value.
            etage = getIntent().getExtras().get("etage").toString();
        }catch (Exception e){e.printStackTrace();}

        try {
            // String.valueOf turns an absent "heure" into the text "null", so this try only
            // catches a missing extras bundle.
            heure = String.valueOf(getIntent().getExtras().get("heure"));
        }catch(Exception e){e.printStackTrace();}

        // create object DAO
        historiqueDAO = new HistoriqueDAO(getBaseContext());
        cliniqueDAO = new CliniqueDAO(getBaseContext());
        userDAO = new UserDAO(getBaseContext());
        clientDAO = new ClientDAO(getBaseContext());
        paramAndroidDAO = new ParamAndroidDAO(getBaseContext());
        dossierdao = new DossierDAO(getBaseContext());

        // Loaded before showBtnAjout, which reads the user's description to decide whether the add
        // button appears.
        user = userDAO.getUserByCodeCli(codCli);

        // Makes the add button visible only for a "medecin" or "admin" user.
        showBtnAjout(true, user);


        clinique = cliniqueDAO.getCliniqueByCodeCli(codCli);

        client = clientDAO.getClientByNumDossAndCodCli(numDoss, codCli);


        icon.setImageResource(Icon);

        // The device language picks the header wording: "ar" gets Arabic labels and an age from
        // getAgeArabe, every other language gets English labels and getAgeEn.
        Locale locale = getBaseContext().getResources().getConfiguration().locale;
        String language = locale.getLanguage();

        switch (language) {
            case "ar": {
                String examine = DateFunction.getAgeArabe(client.getDatNai());
                CharSequence title = (Html.fromHtml("<b>" + nomCli + "</b>"
                        + "<br><b>  العمر</b> " +examine+
                        " <b>  الغرفة </b> " +chambre)
                );
                description.setText(title);

                break;

            }
            default: {
                String examine = DateFunction.getAgeEn(client.getDatNai());
                CharSequence title = (Html.fromHtml("<b>" + nomCli + "</b>"
                                + "<br> <b>Age :</b> " + examine
                                + " <b>Room :</b> " + chambre)
                );
                description.setText(title);
            }
        }


        // Tabs stay disabled until the mode switch below; every mode it handles re-enables them
        // except "client".
        setEnabledButton(false);
        dossierIsFinishLoading = false;
        // Asks for storage and microphone permission; both listener callbacks are empty, so
        // onCreate does not wait for the answer and acts on no result here.
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO

                )

                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                    }
                }).check();


        MessageLog.MessageError(new Exception().getStackTrace(),"getUrlServer "+ clinique.getUrlServer(user));
        // Reachability of the clinic server URL for this user decides between the online (green)
        // and offline (red) status.
        if (OtherFunction.isConnectedToServer(clinique.getUrlServer(user))) {
            statu = 1;


            // Update ou add statu
            historiqueDAO.deleteHistoriqueByNomAndNumDossAndCodeCli(NAMEHISTORIQUE, numDoss, codCli);

            Historique historique = new Historique();

            historique.setNom(NAMEHISTORIQUE);
            historique.setCodCli(codCli);
            historique.setNumDoss(numDoss);
            historique.setDate(DateFunction.getDateNow());

            historiqueDAO.addHistorique(historique);

            btnStatu.setImageResource(R.drawable.green);

            // Re-read from the DAO so the header shows the stored online time just written.
            Historique historiqueObject = historiqueDAO.getHistoriqueByNomAndNumDossAndCodeCli(NAMEHISTORIQUE, numDoss, codCli);
            CharSequence statuTime = historiqueObject.getDateEnLigneSpanned(getBaseContext());

            txtStatut.setText(statuTime);


        } else {
            statu = 0;

            btnStatu.setImageResource(R.drawable.red);

            // Offline: shows the last online time recorded on an earlier connected launch.
            Historique historiqueObject = historiqueDAO.getHistoriqueByNomAndNumDossAndCodeCli(NAMEHISTORIQUE, numDoss, codCli);
            CharSequence statuTime = historiqueObject.getDateHorsLigneSpanned(getBaseContext());

            txtStatut.setText(statuTime);


        }


        bundle.putString("numDoss", numDoss);
        bundle.putString("codCli", codCli);
        bundle.putString("idenCli", idenCli);
        // Stored as "1" or "0" so fragments can read it with getString.
        bundle.putString("statu", String.valueOf(statu));
        bundle.putString("nature", nature);
        bundle.putString("mode", mode);


        // Each handled mode sets the first fragment and the tab icons; the tab with its plain
        // drawable is the active one, the others get the "selected" drawables.
        switch (mode) {
            case "labo":
                fragment = new LaboFragment();
                btnDossier.setImageResource(R.drawable.dossierselected);
                btnLabo.setImageResource(R.drawable.lab);
                btnCons.setImageResource(R.drawable.consigneselected);
                btnRadio.setImageResource(R.drawable.radioselected);
                btnBloc.setImageResource(R.drawable.blocselected);
                btnTrait.setImageResource(R.drawable.infselected);
                pb.setVisibility(View.INVISIBLE);
                setEnabledButton(true);

                break;
            case "client":
                // "client" leaves the progress bar visible and the tabs disabled.
                fragment = new FirstDossierFragment();
                btnDossier.setImageResource(R.drawable.dossier);
                btnLabo.setImageResource(R.drawable.labselected);
                btnCons.setImageResource(R.drawable.consigneselected);
                btnRadio.setImageResource(R.drawable.radioselected);
                btnBloc.setImageResource(R.drawable.blocselected);
                btnTrait.setImageResource(R.drawable.infselected);


                break;

            case "pharmacie":
                btnDossier.setImageResource(R.drawable.dossierselected);
                btnLabo.setImageResource(R.drawable.labselected);
                btnCons.setImageResource(R.drawable.consigneselected);
                btnRadio.setImageResource(R.drawable.radioselected);
                btnBloc.setImageResource(R.drawable.blocselected);
                btnTrait.setImageResource(R.drawable.inf);
                fragment = new PharmacieFragment();
                pb.setVisibility(View.INVISIBLE);
                setEnabledButton(true);


                break;

            case "shortcut":
                // "shortcut" and "default" both open RealisationFragment with the nursing tab
                // active.
                fragment = new RealisationFragment();
                btnDossier.setImageResource(R.drawable.dossierselected);
                btnLabo.setImageResource(R.drawable.labselected);
                btnCons.setImageResource(R.drawable.consigneselected);
                btnRadio.setImageResource(R.drawable.radioselected);
                btnBloc.setImageResource(R.drawable.blocselected);
                btnTrait.setImageResource(R.drawable.inf);
                pb.setVisibility(View.INVISIBLE);
                setEnabledButton(true);

                break;
            case "radio":
                fragment = new RadioFragment();
                btnDossier.setImageResource(R.drawable.dossierselected);
                btnLabo.setImageResource(R.drawable.labselected);
                btnCons.setImageResource(R.drawable.consigneselected);
                btnRadio.setImageResource(R.drawable.radio);
                btnBloc.setImageResource(R.drawable.blocselected);
                btnTrait.setImageResource(R.drawable.infselected);
                pb.setVisibility(View.INVISIBLE);
                setEnabledButton(true);

                break;

            // A literal mode value "default", separate from the switch's own default branch below.
            case "default":

                btnDossier.setImageResource(R.drawable.dossierselected);
                btnLabo.setImageResource(R.drawable.labselected);
                btnCons.setImageResource(R.drawable.consigneselected);
                btnRadio.setImageResource(R.drawable.radioselected);
                btnBloc.setImageResource(R.drawable.blocselected);
                btnTrait.setImageResource(R.drawable.inf);

                fragment = new RealisationFragment();
                pb.setVisibility(View.INVISIBLE);
                setEnabledButton(true);



                break;

            case "feuilleSoin":

                // A BlankFragment fills the fragment area while the care sheet screen opens on
                // top.
                fragment = new BlankFragment();

                // FLAG_ACTIVITY_NEW_TASK is needed because the intent is started from the base
                // context rather than the activity.
                Intent i = new Intent(getBaseContext(),FeuilleSoinPopActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("numDoss",client.getNumDoss().toString());
                i.putExtra("nomCli",client.getnomClientTrim().toString());
                i.putExtra("idenCli",client.getIdentifiant().toString());
                // Age is recomputed from the client's birth date instead of reusing the "age"
                // extra.
                i.putExtra("age",DateFunction.getAge(client.getDatNai().toString()));
                i.putExtra("nature",client.getNatureType().toString());
                i.putExtra("icon",client.getIcon());
                i.putExtra("chambre",client.getNumChambre());
                i.putExtra("codCli",client.getCodCli());
                i.putExtra("dateFeuille","");
                startActivity(i);
                btnDossier.setImageResource(R.drawable.dossierselected);
                btnLabo.setImageResource(R.drawable.labselected);
                btnCons.setImageResource(R.drawable.consigneselected);
                btnRadio.setImageResource(R.drawable.radioselected);
                btnBloc.setImageResource(R.drawable.blocselected);
                btnTrait.setImageResource(R.drawable.inf);
                pb.setVisibility(View.INVISIBLE);
                setEnabledButton(true);

                break;

            // Any other mode assigns no new fragment, so the static field keeps its earlier value
            // and the tabs stay disabled.
            default:
                break;
        }

        fragment.setArguments(bundle);
        FragmentManager fm = getFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();

        // The simple class name is the tag; getClassNameFragment and isClassNameFragment find
        // fragments by this tag.
        fragmentTransaction.replace(R.id.fragment_place, fragment, fragment.getClass().getSimpleName());
        fragmentTransaction.commit();

        // Header button 1 opens InfoActivity with the patient details.
        setBtnActionHeader(1);
        /**
         *
         * AFFICHAGE DE Menu Trait // Parameter
         *
         */
        // Module Infermier
        boolean paramMenuInfirmier = paramAndroidDAO.getAccessByCodeAndCodCli("MODULE_INFIRMIER", codCli, user);
        // Without the MODULE_INFIRMIER access for this client and user, the nursing tab is shrunk
        // to nothing.
        if(!paramMenuInfirmier)
        {
            LinearLayout.LayoutParams params  = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);


            // Width and height of 0 override the constructor's WRAP_CONTENT and MATCH_PARENT, so
            // the tab keeps its place in the layout but takes no space.
            params.height = 0;
            params.width = 0;
            btnTrait.setLayoutParams(params);
        }


        /* ADD LISTENER TO ADD BUTTON  */


        btnAjout.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View v) {

                // Dispatches on the static fragment's simple class name: lab list opens the lab
                // add form, radiology list the radiology add form, either dossier fragment a menu
                // of events.
                if( fragment.getClass().getSimpleName().equalsIgnoreCase(LaboFragment.class.getSimpleName()) ) {

                    showFragment(bundle,new AddLaboFragment());
                }else if(fragment.getClass().getSimpleName().equalsIgnoreCase(RadioFragment.class.getSimpleName()) ){

                    showFragment(bundle,new AddRadioFragment());
                }else if(fragment.getClass().getSimpleName().equalsIgnoreCase(DossierFragment.class.getSimpleName())
                        || fragment.getClass().getSimpleName()
                        .equalsIgnoreCase(FirstDossierFragment.class.getSimpleName()))
                {
                    PopupMenu popupMenu = new PopupMenu(DossierActivity.this, btnAjout);
                    popupMenu.getMenuInflater().inflate(R.menu.evenement_menu, popupMenu.getMenu());
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        // Field of this listener, so it outlives each click: if a lookup throws,
                        // the description from an earlier successful pick, or " " at first, is
                        // shown.
                        public String  txt = " ";
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {

                            switch (item.getItemId()) {
                                  case R.id.evolution_:


                                      try {
                                          // Finds the dossier entry whose title equals the picked
                                          // menu item's title and uses its description as the
                                          // dialog's list text.
                                          txt = dossierdao.getDossiersListByNumDossAndCodCliAndTitre(numDoss, codCli, item.getTitle().toString()).getDescription();
                                      } catch (Exception e) {
                                          e.printStackTrace();
                                      }

                                    // Progress notes are saved with event code "05".
                                    addEvenement("List of Progress Notes",txt,"05",DossierActivity.this,"Add Progress Notes");
                                      return true;

                                case R.id.avis_specialise_:

                                    try {
                                        txt = dossierdao.getDossiersListByNumDossAndCodCliAndTitre(numDoss, codCli, item.getTitle().toString()).getDescription();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // Requests and reports are saved with event code "06".
                                    addEvenement("List of Request/Report",txt,"06",DossierActivity.this,"Add Request/Report");
                                    return true;

                                default:
                                    return false;
                            }
                        }

                    });

                    popupMenu.show();

                }

            }
        });




    }
    static DossierActivity dossierActivityStatic;

    public static Context dossierContext;

    /**
     * The button is visible only when isInLoading is true and the user's description is "medecin"
     * or "admin", ignoring case; otherwise it is hidden.
     */
    public void showBtnAjout(boolean isInLoading ,User user ){

        if( (isInLoading) && ( (user.getDescription().equalsIgnoreCase("medecin"))
                        ||  (user.getDescription().equalsIgnoreCase("admin"))) ){

            btnAjout.setVisibility(View.VISIBLE);

        }else{
            btnAjout.setVisibility(View.INVISIBLE);

        }



    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBackPressed() {

        // ADD POPOUp // GO BACK


        switch (mode) {
            case "client":
            case "feuilleSoin":
            case "shortcut":
            case "pharmacie":

                if (isModeAjout()){
                    new MaterialDialog.Builder(this)
                            .title("Confirmation")
                            .content("Are you sure to exit ? ")
                            .positiveText("Yes")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // Cancels FirstDossierFragment's bigAffiche task and sets its
                                    // cancelled flag before finishing the activity.
                                    FirstDossierFragment.bigAffiche.cancel(true);
                                    FirstDossierFragment.bigAfficheIsCancled = true;
                                    finish();
                                }
                            })
                            .negativeText("No")
                            .show();
                }else{
                    FirstDossierFragment.bigAffiche.cancel(true);
                    FirstDossierFragment.bigAfficheIsCancled = true;
                    finish();
                }

                break;

            case "labo":
            case "radio":
            case "default":

                // Restarts MainActivity in "notif" mode for this client, clearing the task stack.
                Intent intent = new Intent(getBaseContext(), MainActivity.class);
                intent.putExtra("mode", "notif");
                // setFlags replaces every flag, so it must come before addFlags; called later it
                // would drop NEW_TASK and CLEAR_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.putExtra("codCli", user.getCodeCli());
                startActivity(intent);
                finish();
                break;

        }

    }



    public void onPause() {
        super.onPause();
        // Starts NotificationService each time the screen pauses.
        startService(new Intent(this, NotificationService.class));
    }

    public void onResume() {

        super.onResume();
        // Set elsewhere through the public static flag; the current fragment's class is recreated,
        // so it needs a public no-argument constructor.
        if(isFeuilleActivity){
            // A new instance of the same fragment, as the one shown cannot replace itself.
            fragment = Fragment.instantiate(this, fragment.getClass().getName());
            showFragment(bundle,fragment);
            isFeuilleActivity = false;
        }
    }


    @SuppressLint("NewApi")
    public void setBtnBar(View v) {

        // Hides the add button first; only the Dossier, Lab and Radio branches show it again.
        showBtnAjout(false,user);
        switch (v.getId()) {
            case R.id.btnBloc:
                btnDossier.setImageResource(R.drawable.dossierselected);
                btnLabo.setImageResource(R.drawable.labselected);
                btnCons.setImageResource(R.drawable.consigneselected);
                btnRadio.setImageResource(R.drawable.radioselected);
                btnBloc.setImageResource(R.drawable.bloc);
                btnTrait.setImageResource(R.drawable.infselected);
                fragment = new BlocFragment();
                showFragment(bundle, fragment);
                setBtnActionHeader(1);

            break;

            case R.id.btnConsigne:
                btnDossier.setImageResource(R.drawable.dossierselected);
                btnLabo.setImageResource(R.drawable.labselected);
                btnCons.setImageResource(R.drawable.consigne);
                btnRadio.setImageResource(R.drawable.radioselected);
                btnBloc.setImageResource(R.drawable.blocselected);
                btnTrait.setImageResource(R.drawable.infselected);
                fragment = new ConsigneFragment();
                // Header mode 2 with CONSIGNE_AUDIO access, 1 without; setBtnActionHeader handles
                // both the same way.
                if( (paramAndroidDAO.getAccessByCodeAndCodCli("CONSIGNE_AUDIO", codCli, user)) )
                {
                    setBtnActionHeader(2);

                }else{
                    setBtnActionHeader(1);
                }
                showFragment(bundle, fragment);
                break;

            case R.id.btnDossier:
                btnDossier.setImageResource(R.drawable.dossier);
                btnLabo.setImageResource(R.drawable.labselected);
                btnCons.setImageResource(R.drawable.consigneselected);
                btnRadio.setImageResource(R.drawable.radioselected);
                btnBloc.setImageResource(R.drawable.blocselected);
                btnTrait.setImageResource(R.drawable.infselected);
                setBtnActionHeader(1);
                // In "client" mode this tab opens DossierFragment, otherwise FirstDossierFragment
                // with the progress bar shown.
                if (mode.equalsIgnoreCase("client")) {
                    fragment = new DossierFragment();
                } else {

                    fragment = new FirstDossierFragment();
                    pb.setVisibility(View.VISIBLE);
                }


                showBtnAjout(true,user);
                showFragment(bundle, fragment);
                break;
            case R.id.btnLabo:
                btnDossier.setImageResource(R.drawable.dossierselected);
                btnLabo.setImageResource(R.drawable.lab);
                btnCons.setImageResource(R.drawable.consigneselected);
                btnRadio.setImageResource(R.drawable.radioselected);
                btnBloc.setImageResource(R.drawable.blocselected);
                btnTrait.setImageResource(R.drawable.infselected);
                setBtnActionHeader(1);
                fragment = new LaboFragment();
                showBtnAjout(true,user);
                showFragment(bundle, fragment);
                break;
            case R.id.btnRadio:
                btnDossier.setImageResource(R.drawable.dossierselected);
                btnLabo.setImageResource(R.drawable.labselected);
                btnCons.setImageResource(R.drawable.consigneselected);
                btnRadio.setImageResource(R.drawable.radio);
                btnBloc.setImageResource(R.drawable.blocselected);
                btnTrait.setImageResource(R.drawable.infselected);
                setBtnActionHeader(1);
                fragment = new RadioFragment();
                showBtnAjout(true,user);
                showFragment(bundle, fragment);
                break;
            case R.id.btnTrait:
                btnDossier.setImageResource(R.drawable.dossierselected);
                btnLabo.setImageResource(R.drawable.labselected);
                btnCons.setImageResource(R.drawable.consigneselected);
                btnRadio.setImageResource(R.drawable.radioselected);
                btnBloc.setImageResource(R.drawable.blocselected);
                btnTrait.setImageResource(R.drawable.inf);
                setBtnActionHeader(1);

                // Opens the nursing popup instead of a fragment, so the static fragment field
                // keeps the previous tab's fragment.
                getMenuInfirmier(btnTrait);

                break;

            default:
                btnDossier.setImageResource(R.drawable.dossierselected);
                btnLabo.setImageResource(R.drawable.labselected);
                btnCons.setImageResource(R.drawable.consigneselected);
                btnRadio.setImageResource(R.drawable.radioselected);
                btnBloc.setImageResource(R.drawable.blocselected);
                btnTrait.setImageResource(R.drawable.infselected);
                setBtnActionHeader(1);
                fragment = new DossierFragment();
                showFragment(bundle, fragment);
                break;
        }
    }

    /**
     * Rebinds the header button: 3 sets one glyph and opens ConsigneAudioFragment, 1 and 2 set
     * another glyph and open InfoActivity, any other value leaves the button as it was.
     */
    public void setBtnActionHeader(int mode){
        switch (mode){
            case 3:{
                ((TextView)btnInfo).setText("\ue8a1");
                btnInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try{
                            showFragment(bundle, new ConsigneAudioFragment());
                        }catch(Exception ex){
                            MessageLog.CatchMessage(new Exception().getStackTrace(),ex);
                        }

                    }
                });
                break;
            }
            case 1:
            case 2:{

                ((TextView)btnInfo).setText("\ue81e");
                btnInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try{
                            // Extras come from the static patient fields, so the values are those
                            // of the latest onCreate.
                            Intent i = new Intent(DossierActivity.this, InfoActivity.class);
                            i.putExtra("numDoss",DossierActivity.numDoss);
                            i.putExtra("nomCli",DossierActivity.nomCli);
                            i.putExtra("idenCli",DossierActivity.idenCli);
                            i.putExtra("age",DossierActivity.age);
                            i.putExtra("nature",DossierActivity.nature);
                            i.putExtra("icon",DossierActivity.Icon);
                            i.putExtra("chambre",DossierActivity.chambre);
                            i.putExtra("codCli",DossierActivity.codCli);
                            i.putExtra("dateFeuille",DossierActivity.dateFeuille);
                            startActivity(i);
                        }catch(Exception ex){
                            MessageLog.CatchMessage(new Exception().getStackTrace(),ex);
                        }

                    }
                });

            }
        }
    }


    /**
     *
     * CLASS AFFICHAGE DE MENU Infermier ( Trait )
     *
     * @param view
     */

    public void getMenuInfirmier(View view){
        // Builds the nursing popup from R.menu.infirmier_menu anchored on the given view.
        PopupMenu popupMenu = new PopupMenu(this, view);
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.infirmier_menu, popupMenu.getMenu());

        // Pharmacy, planning, task and observation entries are hidden and the care sheet entry is
        // forced visible; "realisation" keeps the visibility set in the menu resource.
        popupMenu.getMenu().findItem(R.id.pharmacie).setVisible(false);
        popupMenu.getMenu().findItem(R.id.planification).setVisible(false);
        popupMenu.getMenu().findItem(R.id.feuilleSoin).setVisible(true);
        popupMenu.getMenu().findItem(R.id.tacheInfirmer).setVisible(false);
        popupMenu.getMenu().findItem(R.id.observationInfirmer).setVisible(false);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {

                    case R.id.tacheInfirmer:
                        showFragment(bundle,new TacheInfirmierFragment());

                        return true;
                    case R.id.observationInfirmer:
                        showFragment(bundle,new ObservationFragment());
                        return true;
                    case R.id.realisation:
                        showFragment(bundle,new RealisationFragment());
                        return true;
                    case R.id.planification:
                        showFragment(bundle,new PlanificationFragment());

                        return true;
                    case R.id.pharmacie:
                        showFragment(bundle,new PharmacieFragment());

                        return true;
                    case R.id.feuilleSoin:

                        // Opens the care sheet screen with the static patient details; unlike
                        // onCreate, it starts from the activity, so no NEW_TASK flag is set.
                        Intent intent = new Intent(DossierActivity.this, FeuilleSoinPopActivity.class);
                        intent.putExtra("numDoss", DossierActivity.numDoss);
                        intent.putExtra("nomCli", DossierActivity.nomCli);
                        intent.putExtra("idenCli", DossierActivity.idenCli);
                        intent.putExtra("age", DossierActivity.age);
                        intent.putExtra("nature", DossierActivity.nature);
                        intent.putExtra("icon", DossierActivity.Icon);
                        intent.putExtra("chambre", DossierActivity.chambre);
                        intent.putExtra("codCli", DossierActivity.codCli);
                        intent.putExtra("dateFeuille", DossierActivity.dateFeuille);
                        DossierActivity.this.startActivity(intent);

                        return true;
                    default:
                        return false;
                }
            }
        });


        // force the popup menu to show item icons
        try{
            // Reaches PopupMenu's private mPopup helper and calls setForceShowIcon(true) through
            // reflection; any failure is only logged, and the menu then shows without icons.
            Field popup_field = PopupMenu.class.getDeclaredField("mPopup");
            popup_field.setAccessible(true);
            Object menuPopuphelper = popup_field.get(popupMenu);
            Method setForceIcons = menuPopuphelper.getClass().getDeclaredMethod(
                    "setForceShowIcon", boolean.class);
            setForceIcons.invoke(menuPopuphelper, true);

        } catch(Exception ex){
            MessageLog.CatchMessage(new Exception().getStackTrace(),ex);
        }

        popupMenu.show();

    }

    /**
     *
     * Affiche Fragment
     *
     */

    public void showFragment(Bundle mbundle , Fragment mfragment){

            // Logs the visibility check for AddLaboFragment, whatever fragment is being shown.
            Log.e("CURRENTFRAGMENT",getClassNameFragment(new AddLaboFragment()));
        // While an add form has pending requests, the switch happens only after the user confirms;
        // "No" keeps the form.
        if( isModeAjout() ){
            new MaterialDialog.Builder(this)
                    .title("Confirmation")
                    .content("Are you sure to exit ? ")
                    .positiveText("Yes")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            showFragmentWithFragmentManger(mbundle , mfragment);
                        }
                    })
                    .negativeText("No")
                    .show();
        }else{
            showFragmentWithFragmentManger(mbundle , mfragment);
        }

    }

    public void showFragmentWithFragmentManger(Bundle mbundle , Fragment mfragment){
        try {
            FragmentManager fm = getFragmentManager();
            // Sets the shared bundle as arguments; the fragment passed in must be new, since
            // arguments cannot be set once a fragment is added.
            mfragment.setArguments(mbundle);
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.replace(R.id.fragment_place, mfragment,mfragment.getClass().getSimpleName());
            fragmentTransaction.commit();
        }catch (Exception ex){
            MessageLog.CatchMessage(new Exception().getStackTrace(),ex);
        }
    }


    /**
     *
     * DESABLED BUTTON
     *
     * @param status
     */
    public static void setEnabledButton(Boolean status){
        // Enables or disables all six tab buttons at once; it reads the static views, so it only
        // works after onCreate has found them.
        btnDossier.setEnabled(status);
        btnLabo.setEnabled(status);
        btnCons.setEnabled(status);
        btnRadio.setEnabled(status);
        btnBloc.setEnabled(status);
        btnTrait.setEnabled(status);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    public static void finishDossier(){
        // Finishes the most recently created instance, through the static reference set in
        // onCreate.
        DossierActivity.getInstance().finish();
    }
    public static DossierActivity getInstance(){
        return dossierActivityStatic;
    }

    public String getClassNameFragment(Fragment frag){
        // Looks up by simple class name, matching the tag used when fragments are added, and
        // returns that name only when the fragment is visible, else the text "false".
        Fragment fragment = getFragmentManager().findFragmentByTag(( frag.getClass().getSimpleName()));
        if (fragment != null && fragment.isVisible()) {
            return frag.getClass().getSimpleName();
        }
        return "false";
    }

    public Boolean isClassNameFragment(Fragment frag){
        // Same lookup as getClassNameFragment, returned as a Boolean.
        Fragment fragment = getFragmentManager().findFragmentByTag(( frag.getClass().getSimpleName()));
        if (fragment != null && fragment.isVisible()) {
            return true;
        }
        return false;
    }

    public Boolean isModeAjout(){

        // && binds tighter than ||, so this is true when either add form is visible and its static
        // demandes list is non-empty.
        if(isClassNameFragment(new AddLaboFragment()) && (AddLaboFragment.demandes.size() > 0 )
            || isClassNameFragment(new AddRadioFragment()) && (AddRadioFragment.demandes.size() > 0 )){
            return  true;
        }

        return false;
    }

    /**
     * Static so it can be called with any Context; it vibrates, then shows a dialog with the
     * existing list text and a field for a new event.
     */
    public static void addEvenement(String title, String txt_desc, String code,Context context,String titreAdd){

        Alerte.vibrate(context);
        // autoDismiss(false) keeps the dialog open on ADD, so it closes only after a successful
        // save or on CANCEL.
        final MaterialDialog dialog  = new MaterialDialog.Builder(context)
                .customView(R.layout.alerte_evenement, true)
                .positiveText("ADD")
                .negativeText("CANCEL")
                .autoDismiss(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        EditText edtDetails = (EditText) dialog.getView().findViewById(R.id.edtDetails);

                        // An empty field does nothing: no request is sent and the dialog stays
                        // open.
                        if (edtDetails.getText().toString().length() > 0) {

                            // The text is wrapped in a minimal RTF document, and each newline
                            // becomes the control word \line, ended by the space that delimits
                            // it from the next line's letters. For example, "ok" is stored as
                            // {\rtf1\ansi, the font table, an empty line, \par, then "ok\par" and
                            // a closing brace.
                            String add1 = "{\\rtf1\\ansi\n" +
                                    "{\\fonttbl\\f0\\fnil Monospaced;}\n" +
                                    "\n" +
                                    "\\par\n";
                            String add2 = "\\par\n}";

                            // For example, typing "a", a newline and "b" stores "a\line b" between
                            // the two fixed parts.
                            String results = edtDetails.getText().toString().replace("\n", "\\line ");
                            String final_string = add1 + results + add2;

                            Evenement evenement = new Evenement();
                            evenement.setdetail(final_string);
                            evenement.setcode(code);
                            // The event is tied to the static numDoss and created under the static
                            // user's name; access is always "2".
                            evenement.setnumdoss(DossierActivity.numDoss);
                            evenement.setaccess("2");
                            evenement.setUserCreat(DossierActivity.user.getUserName());



                            // The result of the web service call decides the alert; on failure the
                            // dialog stays open so the text can be sent again.
                            boolean isAjoutEvenement = WebServiceMedecinEventsService.AjoutEvenement(evenement);

                            if (isAjoutEvenement) {

                                Alerte.getAlerte(context, true, "The action is performed successfully");
                                // After a successful save, FirstDossierFragment.startBigAffiche is
                                // called before the dialog closes.
                                FirstDossierFragment.startBigAffiche();
                                dialog.dismiss();
                            } else {
                                Alerte.getAlerte(context, false, "The action is not performed ! ");
                            }


                        }


                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .build();
        // The views come from the custom alerte_evenement layout; txtAd shows the heading of the
        // add section and txtAdmin the list title.
        final TextView txtDesc = (TextView) dialog.getView().findViewById(R.id.txtDesc);
        final TextView txtAd = (TextView) dialog.getView().findViewById(R.id.txtAdd);
        TextView txtAdmin = (TextView) dialog.getView().findViewById(R.id.txtAd);

        txtAdmin.setText(title);
        txtAd.setText(titreAdd);

        // Lets a long description scroll inside its TextView.
        txtDesc.setMovementMethod(new ScrollingMovementMethod());

        // The description is rendered as HTML after a leading space; null shows an empty text.
        txtDesc.setText( txt_desc != null ? Html.fromHtml(" "+txt_desc): "");
        dialog.show();

    }
}
