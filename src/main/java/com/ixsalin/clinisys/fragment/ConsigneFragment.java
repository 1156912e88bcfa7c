/*
 * Declares only the public empty constructor that fragment recreation requires.
 */
package com.ixsalin.clinisys.fragment;

import android.app.Fragment;

public class ConsigneFragment extends Fragment {

    public ConsigneFragment() {
    }
}
