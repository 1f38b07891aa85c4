/*
 * Shows the help screen: the activity only inflates the activity_help layout and keeps no state or
 * behavior of its own.
 */
package com.lornevo.instasave.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.saveinstagram.test.R;

/**
 * The steps for saving a post.
 */
public class HelpActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
    }
}
