package com.kbeanie.multipicker.api.exceptions;

/** Stand-in of the multipicker library (see api/Picker): a picker that could not start. */
public class PickerException extends Exception {
    public PickerException(String message) {
        super(message);
    }
}
