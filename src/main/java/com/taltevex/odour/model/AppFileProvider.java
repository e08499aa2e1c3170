package com.taltevex.odour.model;

import androidx.core.content.FileProvider;

public class AppFileProvider extends FileProvider {

    @Override
    public boolean onCreate() {
        return super.onCreate();
    }
}
