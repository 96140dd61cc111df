/*
 * Empty activity that the splash opens after consent. It adds nothing to AppCompatActivity.
 */
package com.c93759567.xqu;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {
}
