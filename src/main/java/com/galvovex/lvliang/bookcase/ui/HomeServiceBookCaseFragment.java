package com.galvovex.lvliang.bookcase.ui;

import com.galvovex.lvliang.home.ui.BlankFragment;

/** Shows the arguments it was given. */
public class HomeServiceBookCaseFragment extends BlankFragment {
}
