// Stands in for the com.mdroid library (not served): the library's AppCompat activity root.
package com.mdroid.lib.core.base;

import androidx.appcompat.app.AppCompatActivity;

public abstract class LifeCycleActivity extends AppCompatActivity {
}
