package app.common;

import app.camera.MediaUtils;

import java.util.HashMap;

/** The shared lookup table, MediaUtils.codeMessages. */
public final class Lookups {
    public static final HashMap<Object, String> table = MediaUtils.codeMessages;

    private Lookups() {
    }
}
