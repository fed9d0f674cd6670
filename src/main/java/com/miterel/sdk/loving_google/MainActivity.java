package com.miterel.sdk.loving_google;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only calls the superclass. It sets no content view and holds no state.
        super.onCreate(savedInstanceState);
    }

}
