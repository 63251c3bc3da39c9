/*
 * Shows the contribute screen, whose only wired control is a back button; onCreate binds it to
 * this activity's onClick, which finishes the activity.
 */
package com.fm.goodnight.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.fm.goodnight.R;

public class ContributeActivity extends AppActivity implements View.OnClickListener {
    private ImageButton backButton;

    @Override
    public void onClick(View view) {
        // Only the back button id is handled; any other id falls through.
        switch (view.getId()){
            case R.id.backButton:
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contribute_activity);

        backButton = (ImageButton) findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
    }
}
