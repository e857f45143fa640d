package com.unity3d.player.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.R;

/**
 * Shows the privacy policy text, scrollable; Back closes it.
 */
public class PrivacyPolicyActivity extends Activity {
    @Override protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
    }
}
