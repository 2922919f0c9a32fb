package com.valrovo.ui;

import android.app.Application;

import com.github.mikephil.charting.utils.Utils;
import com.valrovo.db.ValrovoDBManager;
import com.valrovo.utils.LogC;

public class ValrovoApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        // Log lines name the app by the last segment of its package.
        LogC.init(this);
        // The chart library's utilities must be initialised with a context before any chart is
        // drawn.
        Utils.init(this);
        // The database is set up once at startup, before any fragment queries it through
        // ClickOperator.
        ValrovoDBManager.initDataBase(this);

    }
}
