/*
 * A fragment with no view and no behaviour beyond the platform defaults.
 */
package com.ixsalin.clinisys.fragment;

import android.app.Fragment;

public class BlankFragment extends Fragment {

    public BlankFragment() {
    }
}
