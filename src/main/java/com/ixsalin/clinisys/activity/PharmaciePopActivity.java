/*
 * Shows a small popup for picking a medicine from a fixed, in-memory list through an autocomplete
 * field. getSpinnerArticle fills the list and binds the adapter during onCreate, and the touch
 * listener then opens the full dropdown. Validating only clears the field and changes its hint so
 * another medicine can be typed, and cancelling closes the popup. No chosen entry is kept or
 * returned.
 */
package com.ixsalin.clinisys.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import com.ixsalin.clinisys.dmi.R;

import java.util.ArrayList;
import java.util.List;

public class PharmaciePopActivity extends Activity {
    Button btnAnnuler,btnValider;
    AutoCompleteTextView autoCompleteArticle;
    List<String> listMedicament= new ArrayList<>();
    ArrayAdapter<String> dataAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_pharmacie_pop);
        autoCompleteArticle = (AutoCompleteTextView) findViewById(R.id.autoCompleteArticle);
        // Turns off keyboard word suggestions so they do not cover or compete with the article
        // dropdown.
        autoCompleteArticle.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        btnAnnuler = (Button)findViewById(R.id.btnAnnuler);
        btnValider = (Button)findViewById(R.id.btnValider);
        // Must run before any touch, because the touch listener uses dataAdapter, which is only
        // set here.
        getSpinnerArticle();
        autoCompleteArticle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(listMedicament.size()>0){
                    // When text is already typed, the dropdown would show only the matches.
                    // Filtering with null resets the ArrayAdapter to its whole list, so every
                    // article shows.
                    if(!autoCompleteArticle.getText().toString().equals("")){
                        dataAdapter.getFilter().filter(null);
                    }
                    autoCompleteArticle.showDropDown();
                }
                // Returning false lets the field still handle the touch normally, so focus and
                // cursor placement keep working.
                return false;
            }
        });
        btnValider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is saved on validate; the field is only reset for the next entry.
                autoCompleteArticle.setText("");
                autoCompleteArticle.setHint("Ajouter un autre medicament");
            }
        });
        btnAnnuler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void getSpinnerArticle(){

        // Each entry is a label followed by " | " and a number, shown in the dropdown exactly as
        // written.
        listMedicament.add("ABAISSE LANGUE | 4");
        listMedicament.add("ACIDE DE 10LITRE POUR DIALYSE 1.75 | 3");
        listMedicament.add("ACTILYSE 50 MG/50 ML # | 7");
        listMedicament.add("ACUPAN 20MG | 8");
        listMedicament.add("ADRENALINE 1MG/1ML RENAUDIN | 1");
        listMedicament.add("ABILIFY 10 MG B28 | 2");
        listMedicament.add("BETAVIDINE 500ML SOL DERMIQUE | 1");

        dataAdapter = new ArrayAdapter<String>(getBaseContext(), R.layout.list_article, listMedicament);
        autoCompleteArticle.setAdapter(dataAdapter);

    }

}
