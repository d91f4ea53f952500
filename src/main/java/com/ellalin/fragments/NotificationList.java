package com.ellalin.fragments;

import android.support.v4.app.Fragment;

public class NotificationList extends Fragment {
}
