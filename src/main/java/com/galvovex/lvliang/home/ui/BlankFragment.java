/*
 * Builds its page in code as a single TextView with no layout file. The first line is the class's
 * simple name, so each subclass shows its own name, followed by one line per argument.
 */
package com.galvovex.lvliang.home.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/** A plain page that shows its name and the arguments it was given. */
public class BlankFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        StringBuilder shown = new StringBuilder(getClass().getSimpleName());
        Bundle arguments = getArguments();
        if (arguments != null) {
            for (String key : arguments.keySet()) {
                // Each argument becomes a "key: value" line, for example "id: 5". Values are
                // appended by their string form, so a null value prints as "null".
                shown.append('\n').append(key).append(": ").append(arguments.get(key));
            }
        }
        TextView text = new TextView(inflater.getContext());
        text.setText(shown);
        return text;
    }
}
