package dordelin.alldict.com.base.ui.activity;

import androidx.appcompat.app.AppCompatActivity;

/** The app's main screen. */
public class MainActivity extends AppCompatActivity {
}
