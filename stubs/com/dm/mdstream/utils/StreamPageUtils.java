/*
 * Stand-in for ManaSDK's news stream (not served by any registry): a plain fragment that shows
 * the recommendation key it was made for.
 */
package com.dm.mdstream.utils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class StreamPageUtils {
    public static Fragment createStreamListFragment(String key) {
        Fragment fragment = new StreamListFragment();
        Bundle arguments = new Bundle();
        arguments.putString("key", key);
        fragment.setArguments(arguments);
        return fragment;
    }

    public static class StreamListFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView text = new TextView(inflater.getContext());
            text.setText("stream: " + getArguments().getString("key"));
            return text;
        }
    }
}
