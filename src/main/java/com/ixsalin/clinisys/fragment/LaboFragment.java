package com.ixsalin.clinisys.fragment;

import android.app.Fragment;

import com.ixsalin.clinisys.activity.DossierActivity;

/**
 * The lab tab; its add button opens AddLaboFragment.
 */
public class LaboFragment extends Fragment {

    public LaboFragment() {
    }

    @Override
    public void onResume() {
        super.onResume();
        DossierActivity.btnAjout.setEnabled(true);
    }
}
