package com.zenlezo.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Common parent of the app's screens. The screens use no member of it beyond AppCompatActivity's.
 */
public class BaseActivity extends AppCompatActivity {
}
