package framework;

import androidx.appcompat.app.AppCompatActivity;

/** AppCompat base of the app's activities (app.ui2.BaseActivity, ColoredActionBarActivity). */
public class FrameworkActivity extends AppCompatActivity {
}
