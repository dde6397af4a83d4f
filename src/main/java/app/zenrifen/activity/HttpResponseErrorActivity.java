/*
 * Puts one string extra into one text view; LoginActivity, MainActivity and MovieDetailsActivity
 * start it with the reply's message.
 */
package app.zenrifen.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.zenrifen.R;

/** Shows the server's message when it answers in maintenance mode ("ERROR_MSG"). */
public class HttpResponseErrorActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_http_response_error);
        TextView errorText = findViewById(R.id.tv_error_message);
        // A missing extra leaves the text view empty.
        errorText.setText(getIntent().getStringExtra("ERROR_MSG"));
    }
}
