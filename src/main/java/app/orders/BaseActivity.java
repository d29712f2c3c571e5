package app.orders;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Empty abstract base that adds nothing to AppCompatActivity.
 */
public abstract class BaseActivity extends AppCompatActivity {
}
