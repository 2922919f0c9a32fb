package com.valrovo.ui;

import android.support.v4.app.FragmentActivity;

/**
 * Common base of the app's activities; it gives them the support fragment manager.
 */
public class BaseActivity extends FragmentActivity {
}
