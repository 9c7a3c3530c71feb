/*
 * Shows the activity_first layout and, when the verify view is clicked, starts ResultActivity with
 * the code field's text under the extra "code".
 */
package com.ralvivan.barcodereader;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

// The launcher; its field stands for the camera scanner.
public class FirstActivity extends AppCompatActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);

        final EditText code = findViewById(R.id.code);
        findViewById(R.id.verify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Intent intent = new Intent(FirstActivity.this, ResultActivity.class);
                // The text is read at click time, so an empty field sends an empty string rather
                // than null.
                intent.putExtra("code", code.getText().toString());
                startActivity(intent);
            }
        });
    }
}
