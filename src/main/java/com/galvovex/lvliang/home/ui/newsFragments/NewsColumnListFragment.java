package com.galvovex.lvliang.home.ui.newsFragments;

import com.galvovex.lvliang.home.ui.BlankFragment;

/** Shows the arguments it was given. */
public class NewsColumnListFragment extends BlankFragment {
}
