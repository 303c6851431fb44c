package compat;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base activity of the app's screens.
 */
public class CompatActivity extends AppCompatActivity {
}
