package com.galvovex.lvliang.activites.ui;

import com.galvovex.lvliang.home.ui.service.HomeServiceWebViewActivity;

/** A sport's page, shown from its "url" extra. */
public class SportDetailActivity extends HomeServiceWebViewActivity {
}
