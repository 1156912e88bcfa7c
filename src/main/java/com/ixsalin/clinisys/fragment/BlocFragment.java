/*
 * Adds nothing to the platform Fragment: no view, state or handlers.
 */
package com.ixsalin.clinisys.fragment;

import android.app.Fragment;

public class BlocFragment extends Fragment {

    public BlocFragment() {
    }
}
