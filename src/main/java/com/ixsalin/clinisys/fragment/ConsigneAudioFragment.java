/*
 * A bare Fragment subclass that overrides nothing and draws no view.
 */
package com.ixsalin.clinisys.fragment;

import android.app.Fragment;

public class ConsigneAudioFragment extends Fragment {

    public ConsigneAudioFragment() {
    }
}
