package com.branoro.base.ui.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Common superclass of the app's own screens (e.g. the scan screens).
 */
public abstract class BaseActivity extends AppCompatActivity {
}
