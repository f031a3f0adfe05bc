package com.valrelio.cadywile.fragment;

import android.support.v4.app.Fragment;

public class GameFragment extends Fragment {
}
