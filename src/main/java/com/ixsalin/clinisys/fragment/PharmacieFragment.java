/*
 * Lets staff order medicines from a chosen pharmacy for the patient whose file number and client
 * code are held in DossierActivity, and lists the orders already prescribed for that file. On
 * creation it loads the patient's floor, builds the pharmacy list and preselects its first entry,
 * and starts a background load of doctors matched on the patient's doctor. Typing in the article
 * or doctor field restarts a 700 ms timer, and when it fires a web-service search runs in an
 * AsyncTask whose result replaces the backing list and adapter on the UI thread. Picked articles
 * collect in the static articleCommandeeList. enregister turns that list into Listcodelibelleqte
 * lines and sends them to a service chosen by the selected pharmacy's type. Switching pharmacy
 * empties the list.
 */
package com.ixsalin.clinisys.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalin.clinisys.activity.DossierActivity;
import com.ixsalin.clinisys.adapter.ArticleAdapter;
import com.ixsalin.clinisys.adapter.ArticleCommandeePharmacieAdapter;
import com.ixsalin.clinisys.adapter.CommandePharmacieAdapter;
import com.ixsalin.clinisys.adapter.MedecinAdapter;
import com.ixsalin.clinisys.dao.ClientDAO;
import com.ixsalin.clinisys.dmi.R;
import com.ixsalin.clinisys.model.Client;
import com.ixsalin.clinisys.model.CommandePHweb;
import com.ixsalin.clinisys.model.InfoPatient;
import com.ixsalin.clinisys.model.Listcodelibelleqte;
import com.ixsalin.clinisys.model.Medecin;
import com.ixsalin.clinisys.model.Pharmacie;
import com.ixsalin.clinisys.model.Vtraitement;
import com.ixsalin.clinisys.utils.Alerte;
import com.ixsalin.clinisys.utils.KeyboardUtil;
import com.ixsalin.clinisys.utils.MessageLog;
import com.ixsalin.clinisys.utils.OtherFunction;
import com.ixsalin.clinisys.webservice.DossierSoinWSService;
import com.ixsalin.clinisys.webservice.WebServiceMedecinEventsService;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import net.cachapa.expandablelayout.ExpandableLayout;

public class PharmacieFragment extends Fragment {
    /**
     * Bound to the looper of the thread that constructs the fragment. The title, menu-button and
     * menu-item listeners post their UI work through it.
     */
    Handler handler=new Handler();
    /**
     * The pharmacy in use. Its code picks the search service in getListArticle, and its type
     * drives the stock check in addLvMedicament and the order service in enregister. Being static,
     * it keeps its value across fragment instances until getListPharmacie or changerPharmacie
     * replaces it.
     */
    public static Pharmacie pharmacieSelected=new Pharmacie();
    AutoCompleteTextView autoCompleteMedecin;
    /**
     * Static, so the doctor field's delayed drop-down can check whether this field is empty.
     */
    public static AutoCompleteTextView autoCompleteArticle;
    MedecinAdapter medecinAdapter;
    ListView lv;
    CommandePharmacieAdapter commandePharmacieAdapter;
    ListView lvMedicament;
    Button btnEnregistrer;
    ArticleAdapter articleAdapter;
    ImageView btnMenu;
    TextView txtTitle;
    ArticleCommandeePharmacieAdapter articleCommandeePharmacieAdapter;

    // Pour autre
    public static ArrayList<Vtraitement> articleCommandeeList=new ArrayList<Vtraitement>();
    /**
     * Null until the article field is first touched, then true. It goes back to false only when an
     * article is added. While it is true, clearing the field still restarts the article timer, so
     * a pending search is dropped.
     */
    public static Boolean autoCompleteArticleIsSelected;
    /**
     * The debounced doctor search runs only while this is true when its timer fires. Code that
     * sets the doctor text sets this to false first, so the text change does not start a search.
     */
    public static Boolean autoCompleteMedecinIsSelected;
    /**
     * True only right after a pick from the doctor drop-down or the initial doctor load. Any later
     * edit resets it in afterTextChanged, and enregister refuses to save while it is false.
     */
    Boolean medecinSelectionFromPopUp;
    View view;
    /**
     * Doctor whose code is sent with the order. Set by a drop-down pick or by the initial load
     * when the patient's doctor is found.
     */
    Medecin medecinSelected;
    LinearLayout mainLayout;

    /**
     * Not changed in this class. It is sent in its string form ("false" or "true") to
     * getTraitementInterne.
     */
    Boolean isEtage=false;
    /**
     * Set once by getListPharmacie from the first pharmacy: false when its code is "99", true
     * otherwise. It chooses between central and night orders for type "PC" and is passed along
     * with external orders. changerPharmacie does not recompute it.
     */
    Boolean isNuit=false;

    Client client;
    int postion=0;
    String lastChar="";
    long startTime=0;
    ExpandableLayout expandableCommande;
    ExpandableLayout expandableListe;
    LinearLayout Lbutton;
    ClientDAO clientDAO;
    ImageView imgCommande,imgListCmd;
    TextView txtTitreVlist,txtListCmd;
    View viewTrait;
    ArrayList<Pharmacie> pharmacieList=new ArrayList<Pharmacie>();
    /**
     * Current article search results. Drop-down item positions index straight into this list, so
     * the adapter must always be built on this same object.
     */
    ArrayList<Vtraitement> articleList=new ArrayList<Vtraitement>();
    ArrayList<Vtraitement> articleListTop=new ArrayList<Vtraitement>();
    /**
     * Current doctor search results. Drop-down item positions and the save-time name check both
     * read this list.
     */
    ArrayList<Medecin> medecinList=new ArrayList<Medecin>();
    ArrayList<CommandePHweb> commandePHwebList=new ArrayList<CommandePHweb>();
    /**
     * Armed for 3 seconds by a back key event. While it is armed, the next back event is passed on
     * instead of consumed.
     */
    Boolean exit=false;

    InfoPatient infoPatient=new InfoPatient();

    /**
     * Gives client and medecinSelected non-null defaults before onCreateView runs. Starting
     * medecinSelectionFromPopUp at false blocks saving until a doctor is chosen.
     */
    public PharmacieFragment() {
        medecinSelected=new Medecin();
        client=new Client();
        medecinSelectionFromPopUp=false;
    }

    /**
     * Inflates and wires the screen. The patient and pharmacy lookups run on the thread calling
     * this method, before the view is returned. Only the doctor list loads in the background. The
     * order of the setup calls matters: getListPharmacie needs txtTitle, and the ordered-lines
     * adapter must exist before the main layout's touch listener can refresh it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_pharmacie, container, false);

        expandableCommande=(ExpandableLayout)view.findViewById(R.id.expandableCommande);
        expandableListe=(ExpandableLayout)view.findViewById(R.id.expandableListe);
        mainLayout=(LinearLayout)view.findViewById(R.id.mainLayout);
        Lbutton=(LinearLayout)view.findViewById(R.id.Lbutton);
        viewTrait=view.findViewById(R.id.viewTrait);
        lvMedicament=(ListView)view.findViewById(R.id.lvMedicament);
        // Single choice mode, so at most one ordered line shows as chosen.
        lvMedicament.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lv=(ListView)view.findViewById(R.id.lv);
        lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        autoCompleteMedecin=(AutoCompleteTextView)view.findViewById(R.id.autoCompleteMedecin);
        btnMenu=(ImageView)view.findViewById(R.id.btnMenu);
        imgCommande=(ImageView)view.findViewById(R.id.imgCommande);
        imgListCmd=(ImageView)view.findViewById(R.id.imgListCmd);
        txtTitle=(TextView)view.findViewById(R.id.txtTitle);
        txtTitreVlist=(TextView)view.findViewById(R.id.txtTitreVlist);
        txtListCmd=(TextView)view.findViewById(R.id.txtListCmd);
        btnEnregistrer=(Button)view.findViewById(R.id.btnEnregistrer);
        autoCompleteArticle=(AutoCompleteTextView)view.findViewById(R.id.autoCompleteArticle);
        // No suggestions, so the keyboard does not rewrite medicine names while the user searches.
        autoCompleteArticle.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        // Locks the host activity to portrait while this screen is created.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        clientDAO=new ClientDAO(getActivity());
        // The local record is looked up by the file number and client code that DossierActivity
        // holds.
        client=clientDAO.getClientByNumDossAndCodCli(DossierActivity.numDoss, DossierActivity.codCli);
        // When the local record has no floor, it is completed from the web service. The floor code
        // goes into etage and the floor label goes into service; the service label is later used
        // as the name of the patient's floor pharmacy.
        if(client.getEtage().length()==0)
        {
            infoPatient=DossierSoinWSService.GetClientByNumDoss(DossierActivity.numDoss);
            client.setEtage(infoPatient.getCodeEtage());
            client.setService(infoPatient.getEtage());
        }
        // The static list outlives earlier instances of this fragment, so lines left from a
        // previous screen are dropped here.
        articleCommandeeList.clear();
        getListPharmacie();
        getLVArticle();
        getLvArticleCommande();
        // Runs asynchronously, so the doctor field fills in after the view is shown.
        BigAfficheListeMedecin bigAfficheListeMedecin=new BigAfficheListeMedecin();
        bigAfficheListeMedecin.execute();
        // Animer les elements
        Animation animation= AnimationUtils.loadAnimation(getActivity(),R.anim.shake);
        View linearLayout=view.findViewById(R.id.LinearLayoutListe);
        linearLayout.startAnimation(animation);

        // A touch on the background drops focus from the fields, hides the keyboard, unselects
        // every ordered line and logs the list. Returning false lets the touch continue to other
        // handlers.
        mainLayout.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    mainLayout.requestFocus();
                    articleCommandeePharmacieAdapter.notifyDataSetChanged();
                    OtherFunction.hideSoftKeyboard( mainLayout,getActivity());
                    clearFocus();

                    MessageLog.MessageInfo(new Exception().getStackTrace(), articleCommandeeList.toString());
                }

                catch (Exception ex)
                {
                    MessageLog.CatchMessage(new Exception().getStackTrace(),ex);
                }
                return false;
            }
        });

        // The headers and icons of both panels all toggle between the order panel and the list of
        // past orders.
        imgCommande.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getExpandable();
            }
        });


        imgListCmd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getExpandable();
            }
        });

        txtTitreVlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getExpandable();
            }
        });

        // Unlike the click listeners, this toggles on every touch event it receives, and it
        // returns false so the event continues.
        viewTrait.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                getExpandable();
                return false;
            }
        });


        txtListCmd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getExpandable();
            }
        });


        // Saves the current order; all checks and the web-service call happen in enregister.
        btnEnregistrer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enregister();
            }
        });

        // Marks the article field as in use, so clearing its text still restarts the search timer.
        autoCompleteArticle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                autoCompleteArticleIsSelected=true;
                return false;
            }
        });


        // When doctors are loaded, a touch shows the keyboard and, one second later, the doctor
        // drop-down. The drop-down appears only if the article field is empty at that moment.
        // Returning false keeps normal focus and cursor handling.
        autoCompleteMedecin.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                autoCompleteMedecinIsSelected=true;
                if(medecinList.size()>0) {
                    KeyboardUtil.showSoftKeyboard(autoCompleteMedecin);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (autoCompleteArticle.getText().toString().equals(""))
                                    autoCompleteMedecin.showDropDown();
                        }
                    }, 1000);
                }
                return false;
            }
        });

        // Debounces doctor searches. Each change cancels the pending Timer and schedules one for
        // 700 ms later. The Timer thread posts to mTimerHandler so the search starts on the UI
        // thread. Example: typing "dup" as three keys 200 ms apart cancels two timers, and one
        // search for "dup" runs about 700 ms after the last key. The lowercase text is captured
        // when the key is typed.
        autoCompleteMedecin.addTextChangedListener(new TextWatcher() {
            private Timer timer=new Timer();
            private final long DELAY = 700; // milliseconds
            private Handler mTimerHandler = new Handler();
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                final String text = autoCompleteMedecin.getText().toString().toLowerCase(Locale.getDefault());

                try {
                    // A cancelled java.util.Timer cannot schedule again, so a new one is made
                    // after each cancel.
                    timer.cancel();
                    timer = new Timer();
                    timer.schedule(
                            new TimerTask() {
                                @Override
                                public void run() {
                                    mTimerHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Execute something with UI
                                            if(autoCompleteMedecinIsSelected) {
                                                getSpinnerMedecin(text);
                                            }
                                        }
                                    });
                                }
                            },
                            DELAY
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            // Runs for every change, including setText from code. Code that sets the doctor text
            // must set medecinSelectionFromPopUp back to true afterwards, or saving will be
            // refused. The pale red background marks the doctor as not confirmed.
            public void afterTextChanged(Editable s) {
                medecinSelectionFromPopUp=false;
                autoCompleteMedecin.setBackgroundColor(Color.parseColor("#FFF8F9"));
            }
        });

        // Same debounce as the doctor field, with two differences. The timer restarts only for
        // non-empty text or while the field is marked in use, and the posted search runs only for
        // non-empty text. Example: deleting the last character while the field is in use cancels
        // the pending search and starts none.
        autoCompleteArticle.addTextChangedListener(new TextWatcher() {
            private Timer timer=new Timer();
            private final long DELAY = 700; // milliseconds
            private Handler mTimerHandler = new Handler();
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                final String text = autoCompleteArticle.getText().toString().toLowerCase(Locale.getDefault());

                try {

                    if(text.length()>0||autoCompleteArticleIsSelected) {
                        timer.cancel();
                        timer = new Timer();
                        timer.schedule(
                                new TimerTask() {
                                    @Override
                                    public void run() {
                                        mTimerHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Execute something with UI

                                                if(text.length()>0) {
                                                    getListArticle(text);
                                                }
                                            }
                                        });
                                    }
                                },
                                DELAY
                        );
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void afterTextChanged(Editable s) {
            }
        });


        autoCompleteArticle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

                    // Position indexes articleList, the list the adapter was built on. An article
                    // already in the order is detected by its designation, ignoring case, not by
                    // its code.
                    if(findArticle(articleCommandeeList, articleList.get(position).getDesart())==false) {
                        // The flag is cleared before the text is emptied, so emptying it does not
                        // restart the search timer.
                        autoCompleteArticleIsSelected=false;
                        autoCompleteArticle.setText("");
                        addLvMedicament(position);
                    }
                    else
                    {
                        autoCompleteArticle.setText("");
                        Alerte.getAlerte(getActivity(),false,"Médicament déjà commandé");
                    }

            }
        });


        // setText triggers afterTextChanged, which resets medecinSelectionFromPopUp. Setting it to
        // true afterwards is what makes this pick count as a valid selection; swapping the two
        // lines would block saving.
        autoCompleteMedecin.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                autoCompleteMedecin.setText(medecinList.get(position).getNomMed());
                medecinSelected =  medecinList.get(position);
                OtherFunction.hideSoftKeyboard(autoCompleteMedecin, getActivity());
                autoCompleteMedecinIsSelected=false;
                medecinSelectionFromPopUp=true;
                // The green background marks a doctor chosen from the list, in contrast to the red
                // one set on any edit.
                autoCompleteMedecin.setBackgroundColor(Color.parseColor("#F2FAF2"));

            }
        });

        // The spawned thread only posts back through handler, so the order panel opens and the
        // pharmacy menu (anchored on btnMenu) shows on the handler's thread after this click
        // returns.
        txtTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showCommande();
                                getPopupMenu(getActivity(),btnMenu,txtTitle);
                            }
                        });
                    }
                }).start();
            }
        });

        // Does the same as a tap on the title: opens the order panel, then the pharmacy menu.
        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showCommande();
                                getPopupMenu(getActivity(),btnMenu,txtTitle);
                            }
                        });
                    }
                }).start();

            }
        });

        //-----------------------------------------------------------------------
        // pour fermer apps
        view.setFocusableInTouchMode(true);
        // The root view must hold focus to receive key events. The listener consumes every key
        // event except a back event while exit is armed.
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    if (exit) {
                        return false;

                    } else {
                        // The first back event only shows a hint, arms exit and disarms it 3
                        // seconds later. A back event within that window returns false, letting
                        // the activity handle it.
                        Toast.makeText(getActivity(), "Appuyer une autre fois pour Quitter",
                                Toast.LENGTH_SHORT).show();
                        exit = true;
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                exit = false;
                            }
                        }, 3 * 1000);

                    }
                    return true;
                } else
                    return true;
            }
        });
        // ---------------------------------------------------


        return view;
    }


    /**
     * On the result, the patient's own doctor, when found by name, is copied to the top while its
     * original entry stays. Example: results [A, B, C] with the patient's doctor B at index 1
     * become [B, A, B, C]. A new adapter is then built on that list so drop-down positions match
     * medecinList.
     */
    public void getSpinnerMedecin(final String text)
    {
        // The service is called in the background; the list, its adapter and the drop-down change
        // on the UI thread once it answers.
        new AsyncTask<Void,Integer,ArrayList<Medecin>>() {
            @Override
            protected ArrayList<Medecin> doInBackground(Void... voids) {
                return DossierSoinWSService.getListMedecinLikeNomMed(text);
            }

            @Override
            protected void onPostExecute(ArrayList<Medecin> medecins) {
                try
                {
                    // clear empties the previous list object, which the old adapter still holds,
                    // before the field is pointed at the new result.
                    medecinList.clear();
                    medecinList= medecins;
                    int pos=shearchMedecinPosition(medecinList, client.getMedecin());
                    if( pos>=0) {
                       medecinList.add(0,medecinList.get(pos));
                    }
                    medecinAdapter=new MedecinAdapter (getActivity(), R.layout.list_medecin,medecinList);
                    autoCompleteMedecin.setAdapter(medecinAdapter);
                    autoCompleteMedecin.showDropDown();
                }
                catch (Exception ex )
                {
                    MessageLog.CatchMessage(new Exception().getStackTrace(),ex);
                }
            }
        }.execute();
    }

    /**
     * Builds a fresh adapter on the static order list and attaches it. It is called at start and
     * after the list is cleared by a save or a pharmacy change.
     */
    public void getLvArticleCommande()
    {
        articleCommandeePharmacieAdapter=new ArticleCommandeePharmacieAdapter(getActivity(), R.layout.list_medicament,articleCommandeeList);
        lvMedicament.setAdapter(articleCommandeePharmacieAdapter);
    }

    /**
     * Adds the search result at position as a new order line. A result with quantity 0 or less is
     * refused with "Stock indisponible" unless the pharmacy type is "PEX". Example: quantity 0 at
     * a "PC" pharmacy is refused; the same article at a "PEX" pharmacy is added.
     */
    public void addLvMedicament(int position)
    {
        Vtraitement articleTraitement=new Vtraitement(articleList.get(position));
        if(articleTraitement.getQuantite()<=0&&pharmacieSelected.getTypePhar().equalsIgnoreCase("PEX")==false) {
            Alerte.getAlerte(getActivity(), false, "Stock indisponible");
        }
        else {
            // New lines start with an ordered quantity of 1. enregister sends only lines whose
            // quantity is above 0.
            articleTraitement.setQuantiteCommand(1);
            articleCommandeeList.add(articleTraitement);
            // Unselecting every line before selecting the new one leaves the new line as the only
            // selected row, and it is scrolled into view.
            clearFocus();
            articleCommandeeList.get(articleCommandeeList.size() - 1).setSelected(true);
            articleCommandeePharmacieAdapter.notifyDataSetChanged();
            lvMedicament.setSelection(articleCommandeeList.size()-1);
            // The save button turns a stronger blue while unsaved lines exist; a successful save
            // dims it again.
            btnEnregistrer.setTextColor(Color.parseColor("#3276b1"));
        }

    }


    /**
     * The pharmacie_menu resource items come first, then one item per pharmacy label. Any pick
     * reaches changerPharmacie, which matches the pharmacy by item title. When lines are pending,
     * a confirmation is asked first. "Non" keeps the current pharmacy and lines; "Oui" posts the
     * switch through handler.
     */
    public void getPopupMenu(Context context,View view,TextView textView)
    {
        PopupMenu popupMenu=new PopupMenu(context,view);
        popupMenu.getMenuInflater().inflate(R.menu.pharmacie_menu,popupMenu.getMenu());

        for(int i=0;i<pharmacieList.size();i++)
        {
            popupMenu.getMenu().add(pharmacieList.get(i).getLibelle());
        }
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try
                                {
                                    if(articleCommandeeList.size()>0) {
                                        new AlertDialog.Builder(getActivity())
                                                .setTitle("Confirmation")
                                                .setMessage("Voulez vous quitter sans enregistrer la commande "+pharmacieSelected.getLibelle()+" ?")
                                                .setIcon(android.R.drawable.ic_dialog_alert)
                                                .setPositiveButton("Oui", new DialogInterface.OnClickListener() {

                                                    public void onClick(DialogInterface dialog, int whichButton) {

                                                        new Thread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                handler.post(new Runnable() {
                                                                    @Override
                                                                    public void run() {

                                                                        changerPharmacie(item);
                                                                    }
                                                                });
                                                            }
                                                        }).start();
                                                    }
                                                }).setNegativeButton("Non", null).show();
                                    }
                                    else
                                    {
                                        changerPharmacie(item);
                                    }
                                }
                                catch (Exception ex )
                                {
                                    MessageLog.CatchMessage(new Exception().getStackTrace(),ex);
                                }

                            }
                        });
                    }
                }).start();
                // Returning true marks the click as handled; the switch itself happens later on
                // the handler's thread.
                return true;
            }
        });
        popupMenu.show();

    }

    /**
     * Must be called after articleList is reassigned. Otherwise the drop-down would show the old
     * list while item clicks index into the new one.
     */
    public void getLVArticle()
    {
        articleAdapter=new ArticleAdapter(getActivity(),R.layout.list_article,articleList);
        autoCompleteArticle.setAdapter(articleAdapter);
    }

    /**
     * Static so it can run without an instance. It unselects every ordered line and logs any
     * exception instead of throwing.
     */
    public static void clearFocus()
    {
        try
        {
            for(int i=0;i<articleCommandeeList.size();i++)
            {
                articleCommandeeList.get(i).setSelected(false);
            }
        }catch (Exception ex){MessageLog.CatchMessage(new Exception().getStackTrace(),ex);}
    }
    public void getListArticle(final String text)
    {
        // The service is called in the background. The search replaces articleList with a new
        // list on the UI thread, where getLVArticle rebuilds the adapter on that new list before
        // the drop-down is shown.
        new AsyncTask<Void,Integer,ArrayList<Vtraitement>>() {
            @Override
            protected ArrayList<Vtraitement> doInBackground(Void... voids) {
                try
                {
                    // The service is chosen by the pharmacy code, ignoring case. "EX" goes to the
                    // external search and "Stup" to the stupéfiant search for the patient's floor.
                    // Any other code goes to the internal search with that code and isEtage as
                    // "true" or "false".
                    if(pharmacieSelected.getCodeDep().equalsIgnoreCase("EX"))
                        return WebServiceMedecinEventsService.getTraitementExterne(text);
                    else if(pharmacieSelected.getCodeDep().equalsIgnoreCase("Stup"))
                        return WebServiceMedecinEventsService.getStupifiant(text,client.getEtage());
                    else
                        return WebServiceMedecinEventsService.getTraitementInterne(text,pharmacieSelected.getCodeDep(),String.valueOf(isEtage));
                }
                catch (Exception ex)
                {
                    MessageLog.CatchMessage(new Exception().getStackTrace(),ex);
                }
                // Reached only after an exception. The empty list then replaces the results and
                // empties the drop-down.
                return new ArrayList<Vtraitement>();
            }

            @Override
            protected void onPostExecute(ArrayList<Vtraitement> articles) {
                try
                {
                    articleList.clear();
                    articleList=articles;
                    getLVArticle();
                    autoCompleteArticle.showDropDown();
                }
                catch (Exception ex)
                {
                    MessageLog.CatchMessage(new Exception().getStackTrace(),ex);
                }
            }
        }.execute();
    }

    /**
     * The web services are called on the calling thread. The list is built in a fixed order: the
     * pharmacy available for the patient's floor, then external, stupéfiant and the patient's own
     * floor entries, then the other floor pharmacies. The first entry is preselected and sets
     * isNuit. Example: a first pharmacy with code "99" gives isNuit false, so "PC" orders go to
     * the central service. If a call throws, the list stays partly filled and nothing is
     * preselected.
     */
    public void getListPharmacie()
    {
        try
        {
            pharmacieList.clear();
            pharmacieList.add(WebServiceMedecinEventsService.pharmacieDispo(client.getEtage()));
            pharmacieList.add(new Pharmacie("Ex","Externe","Ex","PEX"));
            pharmacieList.add(new Pharmacie("Stup","Stupéfiant","Stup","PS"));
            pharmacieList.add(new Pharmacie(client.getEtage(),client.getService(),client.getEtage(),"PET"));
            pharmacieList.addAll(WebServiceMedecinEventsService.autrePharmacieEtage());
            if(pharmacieList.size()>0)
            {
                pharmacieSelected=pharmacieList.get(0);
                if(pharmacieSelected.getCodeDep().equalsIgnoreCase("99"))
                    isNuit=false;
                else
                    isNuit=true;
                txtTitle.setText(pharmacieList.get(0).getLibelle());
            }
        }
        catch (Exception ex){MessageLog.CatchMessage(new Exception().getStackTrace(),ex);}
    }



    /**
     * Saves in order of checks. First the doctor text must match a loaded doctor (trimmed,
     * ignoring case) and come from a selection. Then the list must not be empty. Then the patient
     * must not be authorised to leave. Each check shows its own alert and stops. All service calls
     * run on the thread handling the save click.
     */
    public void enregister()
    {
        mainLayout.requestFocus();
        OtherFunction.hideSoftKeyboard( mainLayout,getActivity());
        clearFocus();

        if(shearchMedecinPosition(medecinList, autoCompleteMedecin.getText().toString())<0||!medecinSelectionFromPopUp)
        {
            Alerte.getAlerte(getActivity(),false,"Merci de choisir un médecin");
        }
        else
        {
            if(articleCommandeeList.size()==0)
            {
                Alerte.getAlerte(getActivity(),false,"Merci d'ajouter un article");
            }
            else
            {
                if(DossierSoinWSService.HasPatientAutorisSorti(DossierActivity.numDoss)==false) {

                    List<Listcodelibelleqte> listcodelibelleqteList = new ArrayList<Listcodelibelleqte>();
                    // Only lines with an ordered quantity above 0 become order lines, each with
                    // its code, designation, quantity and an empty NumTr. If every line is at 0,
                    // an empty list is still sent.
                    for (int i = 0; i < articleCommandeeList.size(); i++) {

                        if (articleCommandeeList.get(i).getQuantiteCommand() > 0) {

                            Listcodelibelleqte listcodelibelleqte = new Listcodelibelleqte();
                            listcodelibelleqte.setCod(articleCommandeeList.get(i).getCodart());
                            listcodelibelleqte.setLibelle(articleCommandeeList.get(i).getDesart());
                            listcodelibelleqte.setNumTr("");
                            listcodelibelleqte.setQte(articleCommandeeList.get(i).getQuantiteCommand());
                            listcodelibelleqteList.add(listcodelibelleqte);
                        }
                    }



                    String result = "";
                    // "PC" goes to the central or night service depending on isNuit. "PEX" goes to
                    // the external service with the patient's floor and isNuit. "PS" goes to
                    // stupéfiant and "PET" to reserve, both with the patient's floor. "APE" goes
                    // to reserve with the pharmacy's own code. Any other type leaves result empty.
                    switch (pharmacieSelected.getTypePhar()){
                        case "PC":
                            if (isNuit==false)
                                result = WebServiceMedecinEventsService.ajoutCommandePharmacieCentrale(client.getNumDoss(), listcodelibelleqteList, pharmacieSelected.getCodeDep(), DossierActivity.user.getUserName(), DossierActivity.dateFeuille, medecinSelected.getCodMed());
                            else
                                result = WebServiceMedecinEventsService.ajoutCommandePharmacieNuit(client.getNumDoss(), listcodelibelleqteList, pharmacieSelected.getCodeDep(), DossierActivity.user.getUserName(), DossierActivity.dateFeuille, medecinSelected.getCodMed());

                            break;
                        case "PEX":
                            result = WebServiceMedecinEventsService.ajoutCommandePharmacieExterne(client.getNumDoss(), listcodelibelleqteList, client.getEtage(), DossierActivity.user.getUserName(), DossierActivity.dateFeuille, medecinSelected.getCodMed(), isNuit);
                            break;
                        case "PS":
                            result = WebServiceMedecinEventsService.ajoutCommandePharmacieStupefiant(client.getNumDoss(), listcodelibelleqteList, client.getEtage(), DossierActivity.user.getUserName(), DossierActivity.dateFeuille, medecinSelected.getCodMed());
                            break;
                        case "PET":
                            result = WebServiceMedecinEventsService.ajoutCommandePharmacieReserve(client.getNumDoss(), listcodelibelleqteList, client.getEtage(), DossierActivity.user.getUserName(), DossierActivity.dateFeuille, medecinSelected.getCodMed());
                            break;
                        case "APE":
                            result = WebServiceMedecinEventsService.ajoutCommandePharmacieReserve(client.getNumDoss(), listcodelibelleqteList, pharmacieSelected.getCodeDep(), DossierActivity.user.getUserName(), DossierActivity.dateFeuille, medecinSelected.getCodMed());
                            break;
                    }


                    Locale locale = getActivity().getResources().getConfiguration().locale;
                    // "succes" and "echec" are compared ignoring case, and the message language
                    // follows the device locale: Arabic or the French default. Any other string,
                    // an empty result included, is shown as is in a failure alert.
                    if(result.equalsIgnoreCase("succes")){
                        switch (locale.getLanguage()){
                            case "ar" :
                                Alerte.getAlerte(getActivity(),true,"تمت الطلبية بنجاح ");
                                break;
                            default:
                                Alerte.getAlerte(getActivity(),true,"Commandes "+pharmacieSelected.getLibelle()+" effectuées avec succès");
                                break;
                        }

                        // Only a successful save clears the lines and rebinds the adapter; after a
                        // failure the lines stay for another try.
                        articleCommandeeList.clear();
                        getLvArticleCommande();
                        btnEnregistrer.setTextColor(Color.parseColor("#BBDEFB"));
                    }

                    else if(result.equalsIgnoreCase("echec")){
                        switch (locale.getLanguage()){
                            case "ar" :
                                Alerte.getAlerte(getActivity(),false,"طلبية لم تتم  ");
                                break;
                            default:
                                Alerte.getAlerte(getActivity(),false,"Commandes "+pharmacieSelected.getLibelle()+" non effectuées ");
                                break;
                        }

                    }
                    else {
                        Alerte.getAlerte(getActivity(), false, result);
                    }
                }
                else
                {
                    Alerte.getAlerte(getActivity(),false,"Ce patient est autorisé de sortir");
                }
            }
        }

    }



    /**
     * Returns the first index whose doctor name equals nomMed, both trimmed and ignoring case. It
     * returns -1 when nothing matches or when the comparison throws (the exception is logged).
     * Example: for ["Dr A ", "dr a"], searching "DR A" returns 0.
     */
    public static int shearchMedecinPosition(ArrayList<Medecin> medecinList, String nomMed)
    {
        try
        {
            for(int i=0;i<medecinList.size();i++)
            {
                if(medecinList.get(i).getNomMed().trim().equalsIgnoreCase(nomMed.trim()))
                    return  i;
            }
        }
        catch (Exception ex )
        {
            MessageLog.CatchMessage(new Exception().getStackTrace(),ex);
        }

        return -1;
    }

    /**
     * Compares designations ignoring case and returns at the first match. It returns false when
     * nothing matches or when the loop throws (the exception is logged).
     */
    public static Boolean findArticle(ArrayList<Vtraitement> listdata,String desart)
    {
        try
        {
            for(int i=0;i<listdata.size();i++)
            {
                if(listdata.get(i).getDesart().equalsIgnoreCase(desart))
                    return true;
            }
        }
        catch (Exception ex )
        {
            MessageLog.CatchMessage(new Exception().getStackTrace(),ex);
        }
        return false;
    }


    /**
     * The title takes the item text at once. The loop does not stop at a match, so with two
     * pharmacies under the same label the last one is selected. Pending lines are cleared and the
     * article list is reloaded for the new pharmacy with empty search text. isNuit stays as set at
     * start.
     */
    public void changerPharmacie(MenuItem item)
    {
        txtTitle.setText(item.getTitle());
        for(int i=0;i<pharmacieList.size();i++)
        {
            if(pharmacieList.get(i).getLibelle().equalsIgnoreCase(item.getTitle().toString()))
                pharmacieSelected=pharmacieList.get(i);
        }
        articleCommandeeList.clear();
        getLvArticleCommande();
        getListArticle("");
    }


    /**
     * Reads only the order panel's state: if it is open the list panel is shown, otherwise the
     * order panel.
     */
    public void getExpandable()
    {
        if(expandableCommande.isExpanded())
        {
            showList();
        }
        else{
            showCommande();

        }
    }

    /**
     * The two panels are exclusive. The icons show minus on the open panel and plus on the closed
     * one.
     */
    public void showCommande()
    {
        imgCommande.setImageResource(R.drawable.icon_minus);
        imgListCmd.setImageResource(R.drawable.icon_plus);
        expandableCommande.expand();
        expandableListe.collapse();
    }

    /**
     * Each time the list panel opens, the past orders are fetched again in the background.
     */
    public void showList()
    {
        imgCommande.setImageResource(R.drawable.icon_plus);
        imgListCmd.setImageResource(R.drawable.icon_minus);
        expandableListe.expand();
        expandableCommande.collapse();
        BigAfficheListeCommandePharmacie bigAfficheListeCommandePharmacie=new BigAfficheListeCommandePharmacie();
        bigAfficheListeCommandePharmacie.execute();
    }

    // =========================================================================================
    //                         Affiche Liste Medcin
    // ===========================================================================================
    private class BigAfficheListeMedecin extends AsyncTask<Void,Integer,Void>
    {

        /**
         * Loads doctors matched on the patient's doctor name. The match is copied to the top and
         * preselected. With no match, medecinSelected keeps its earlier value. The adapter is
         * built here but attached on the UI thread in onPostExecute.
         */
        @Override
        protected Void doInBackground(Void... voids) {

            try
            {

                medecinList.clear();
                medecinList= DossierSoinWSService.getListMedecinLikeNomMed(client.getMedecin());
                int pos=shearchMedecinPosition(medecinList, client.getMedecin());
                if(pos>=0)
                {
                    medecinList.add(0,medecinList.get(pos));
                    medecinSelected=medecinList.get(0);
                }
                medecinAdapter=new MedecinAdapter (getActivity(), R.layout.list_medecin,medecinList);
            }
            catch (Exception ex){MessageLog.CatchMessage(new Exception().getStackTrace(),ex);}
            return null;
        }

        /**
         * The search flag is cleared before setText so the text watcher's delayed search does
         * nothing. setText resets medecinSelectionFromPopUp, so it is set back to true afterwards.
         * enregister still checks the name against medecinList.
         */
        @Override
        protected void onPostExecute(Void aVoid) {

            try {
                autoCompleteMedecin.setAdapter(medecinAdapter);
                // Autocompeletetxt
                autoCompleteMedecinIsSelected=false;
                autoCompleteMedecin.setText(medecinSelected.getNomMed().toString());
                autoCompleteMedecin.setBackgroundColor(Color.parseColor("#F2FAF2"));
                autoCompleteMedecin.dismissDropDown();
                medecinSelectionFromPopUp=true;
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    // =========================================================================================
    //                         Affiche liste demande:

    // ===========================================================================================
    private class BigAfficheListeCommandePharmacie extends AsyncTask<Void,Integer,Void>
    {

        /**
         * Fetches the pharmacy orders prescribed for DossierActivity's file number and sheet date,
         * replacing commandePHwebList.
         */
        @Override
        protected Void doInBackground(Void... voids) {


            commandePHwebList=WebServiceMedecinEventsService.listeCommandePharmaciePrescrit(DossierActivity.numDoss,DossierActivity.dateFeuille);

            return null;
        }

        /**
         * A new adapter is built on the fetched list each time and attached to the order-history
         * list; any error is printed, not shown.
         */
        @Override
        protected void onPostExecute(Void aVoid) {

            try {
               commandePharmacieAdapter=new CommandePharmacieAdapter(getActivity(),R.layout.list_commande_pharmacie,commandePHwebList);
               lv.setAdapter(commandePharmacieAdapter);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }




}
