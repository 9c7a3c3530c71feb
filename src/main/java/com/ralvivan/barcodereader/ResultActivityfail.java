/*
 * Shows the activity_result_fail layout and writes the launching intent's "barcode" string extra
 * into the barcodenumber view, which is how the scanned code reaches this screen.
 */
package com.ralvivan.barcodereader;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class ResultActivityfail extends AppCompatActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_fail);

        TextView barcodenumber = findViewById(R.id.barcodenumber);
        barcodenumber.setText(getIntent().getStringExtra("barcode"));
    }
}
