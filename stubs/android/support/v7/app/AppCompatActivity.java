/*
 * Stand-in for the support library's AppCompatActivity (com.android.support, not served; grantor
 * 2.5 is built against it): androidx's AppCompatActivity.
 */
package android.support.v7.app;

public class AppCompatActivity extends androidx.appcompat.app.AppCompatActivity {
}
