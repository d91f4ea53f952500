/*
 * Builds the Info screen's view by setting the host activity's title, emptying the container and
 * inflating the aboutus layout, whose feedback button starts FeedbackActivity on top of the host.
 */
package com.ellalin.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ellalin.FeedbackActivity;
import com.ellalin.R;

/**
 * Info screen: the shop's information and a button that opens the feedback form.
 */
public class AboutusFragment extends Fragment {

    public AboutusFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().setTitle("Info");
        // This needs a non-null container; emptying it first drops any views another screen left
        // there.
        container.removeAllViews();

        // The view is inflated unattached, since the fragment manager adds the returned view to
        // the container itself.
        View rootView = inflater.inflate(R.layout.aboutus, container, false);

        Button btnFeedback = (Button) rootView.findViewById(R.id.btnFeedback);
        btnFeedback.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FeedbackActivity.class);
                startActivity(intent);
            }
        });

        return rootView;
    }
}
