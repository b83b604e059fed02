package com.lin.xhllistrename.Activity;

import android.app.Activity;

/**
 * Common base of the rename screens; they use only what Activity gives.
 */
public class BaseActivity extends Activity {
}
