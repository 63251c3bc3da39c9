package com.fm.goodnight.ui.activity;

/**
 * Base of the screens that draw their own title bar; BaseActivity supplies all they call.
 */
public class ToolbarActivity extends BaseActivity {
}
