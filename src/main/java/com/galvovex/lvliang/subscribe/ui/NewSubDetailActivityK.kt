package com.galvovex.lvliang.subscribe.ui

import com.galvovex.lvliang.R

/** The column detail screen in the new style: the same screen with the logo large on top. */
class NewSubDetailActivityK : SubDetailActivityK() {
    override val layoutId = R.layout.activity_new_sub_detail
}
