package com.Lantalor.Lantalor_android_app.appActivities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.Lantalor.Lantalor_android_app.R;

/**
 * Profile choice screen. Both cards lead to Lists, and the choice is not passed on.
 */
public class Genders extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.genders);
        View.OnClickListener openList = v -> startActivity(new Intent(Genders.this, Lists.class));
        findViewById(R.id.male).setOnClickListener(openList);
        findViewById(R.id.female).setOnClickListener(openList);
    }
}
