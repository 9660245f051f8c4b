package app.dream.com.ui;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The screen a successful login opens.
 */
public class Choose extends AppCompatActivity {
}
