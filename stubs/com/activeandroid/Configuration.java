package com.activeandroid;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class Configuration {
    final Context context;
    final String databaseName;
    final int databaseVersion;
    final List<Class<? extends Model>> modelClasses;

    /**
     * Set through a public constructor, whereas ActiveAndroid creates a Configuration only through
     * Configuration.Builder.
     */
    @SafeVarargs
    public Configuration(Context context, String databaseName, int databaseVersion, Class<? extends Model>... modelClasses) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.databaseName = databaseName;
        this.databaseVersion = databaseVersion;
        this.modelClasses = Arrays.asList(modelClasses);
    }
}
