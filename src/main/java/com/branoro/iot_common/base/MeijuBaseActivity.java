package com.branoro.iot_common.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's main-tab activity base: fragments post EventShowSoftUpdate only while hosted by one.
 */
public class MeijuBaseActivity extends AppCompatActivity {
}
