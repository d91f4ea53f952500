package com.ellalin.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ellalin.R;

/**
 * Shown in place of a screen whose request to the shop failed: says that the shop could not be
 * reached. Back returns to the screen that sent the request.
 */
public class NointernetFragment extends Fragment {

    public NointernetFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Clears the container so this fragment's view replaces the previous one.
        container.removeAllViews();
        return inflater.inflate(R.layout.nointernet, container, false);
    }
}
