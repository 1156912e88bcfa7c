/*
 * Empty Fragment subclass kept for its public constructor.
 */
package com.ixsalin.clinisys.fragment;

import android.app.Fragment;

public class RealisationFragment extends Fragment {

    public RealisationFragment() {
    }
}
