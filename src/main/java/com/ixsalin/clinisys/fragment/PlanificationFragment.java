/*
 * Plain Fragment subclass; it overrides no lifecycle method.
 */
package com.ixsalin.clinisys.fragment;

import android.app.Fragment;

public class PlanificationFragment extends Fragment {

    public PlanificationFragment() {
    }
}
