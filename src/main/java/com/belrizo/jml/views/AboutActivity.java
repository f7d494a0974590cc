/*
 * Screen that reads the app's label and version name from the package manager and shows them under
 * a toolbar with an up button.
 */
package com.belrizo.jml.views;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.belrizo.common.utils.Tools;
import com.belrizo.jml.R;

/**
 * Shows the app's name and the version from its package info.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initToolbar();

        try {
            // Flags 0 are enough, since only applicationInfo and versionName are read.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            ((TextView) findViewById(R.id.tvAppName)).setText(info.applicationInfo.loadLabel(getPackageManager()));
            ((TextView) findViewById(R.id.tvVersion)).setText("Version " + info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup uses this app's own package name, so this branch only logs, and the two
            // text views keep their layout text.
            Log.w("ExceptionOccour", e.toString());
        }
    }

    /**
     * Must run after setContentView, because it looks up the toolbar in the layout and then uses
     * the support action bar that setSupportActionBar installs.
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("About");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Tools.setSystemBarColor(this, R.color.colorPrimary);
    }
}
