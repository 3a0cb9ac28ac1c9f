package com.galvovex.lvliang.ai;

import com.galvovex.lvliang.home.ui.service.HomeServiceWebViewActivity;

/** An AI page, shown from its "url" extra. */
public class AiDetailActivity extends HomeServiceWebViewActivity {
}
