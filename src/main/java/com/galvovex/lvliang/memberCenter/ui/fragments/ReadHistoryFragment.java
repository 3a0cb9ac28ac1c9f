package com.galvovex.lvliang.memberCenter.ui.fragments;

import com.galvovex.lvliang.home.ui.BlankFragment;

/** Shows the arguments it was given. */
public class ReadHistoryFragment extends BlankFragment {
}
