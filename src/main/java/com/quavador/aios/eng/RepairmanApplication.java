package com.quavador.aios.eng;

import android.app.Application;
import android.util.Log;

import com.quavador.integrate.api.AiLitContext;

public class RepairmanApplication extends Application {
    private static final String TAG = "RepairmanApplication";

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate: ");
        // Initialized once per process here, before any activity or fragment runs.
        AiLitContext.initialize(this);

    }
}
