package com.valrovo.ui;

import android.app.Application;

import com.github.mikephil.charting.utils.Utils;
import com.valrovo.db.ValrovoDBManager;

public class ValrovoApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        // The chart library's utilities must be initialised with a context before any chart is
        // drawn.
        Utils.init(this);
        // The database is set up once at startup, before any fragment queries it through
        // ClickOperator.
        ValrovoDBManager.initDataBase(this);

    }
}
