/*
 * No view, state or overrides, only the empty constructor.
 */
package com.ixsalin.clinisys.fragment;

import android.app.Fragment;

public class TacheInfirmierFragment extends Fragment {

    public TacheInfirmierFragment() {
    }
}
