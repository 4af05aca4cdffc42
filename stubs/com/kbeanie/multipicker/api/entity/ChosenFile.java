package com.kbeanie.multipicker.api.entity;

/** Stand-in of the multipicker library (see api/Picker): a chosen file, copied into the app's cache. */
public class ChosenFile {
    private final String originalPath;

    public ChosenFile(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }
}
