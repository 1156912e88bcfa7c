/*
 * A Fragment subclass with only its empty constructor.
 */
package com.ixsalin.clinisys.fragment;

import android.app.Fragment;

public class ObservationFragment extends Fragment {

    public ObservationFragment() {
    }
}
