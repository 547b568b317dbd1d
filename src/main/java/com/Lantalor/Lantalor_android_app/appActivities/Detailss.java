/*
 * Shows the title and text of the guide that the intent's "position" index picks from the shared
 * guide list.
 */
package com.Lantalor.Lantalor_android_app.appActivities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.Lantalor.Lantalor_android_app.LINK;
import com.Lantalor.Lantalor_android_app.R;

/**
 * One guide. Back hands the "result" that Lists gave back as the result code.
 */
public class Detailss extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details);
        // A missing "position" opens guide 0; an index at or past the list size throws
        // IndexOutOfBoundsException.
        LINK.Guide guide = LINK.allJsonData.guides.get(getIntent().getIntExtra("position", 0));
        ((TextView) findViewById(R.id.title)).setText(guide.getTitle());
        ((TextView) findViewById(R.id.msg)).setText(guide.getText());
    }

    @Override
    public void onBackPressed() {
        // Without a "result" extra this is 0, the value of RESULT_CANCELED.
        setResult(getIntent().getIntExtra("result", 0));
        finish();
    }
}
