package com.kbeanie.multipicker.api.entity;

/** Stand-in of the multipicker library (see api/Picker): a chosen image. */
public class ChosenImage extends ChosenFile {
    public ChosenImage(String originalPath) {
        super(originalPath);
    }
}
