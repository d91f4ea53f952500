package com.ellalin.fragments;

import android.support.v4.app.Fragment;

public class ViewOrdersFragment extends Fragment {
}
