// Stand-in for android.support.v7.app.AppCompatActivity (appcompat is not served by any registry).
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
