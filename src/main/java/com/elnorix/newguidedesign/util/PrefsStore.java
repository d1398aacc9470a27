/*
 * Gives a fluent editor that writes the update path into AppPrefs' file under KEY_PATH. Nothing is
 * stored until apply is called on the returned Editor.
 */
package com.elnorix.newguidedesign.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the path of a downloaded update, beside AppPrefs' values.
 */
public class PrefsStore {

    public static final String KEY_PATH = "update_path";

    public static Editor edit(Context context) {
        // Each call opens a fresh editor, so setPath and apply must be chained on the same
        // instance.
        return new Editor(context.getSharedPreferences(AppPrefs.FILE_NAME, Context.MODE_PRIVATE).edit());
    }

    public static class Editor {

        private final SharedPreferences.Editor editor;

        Editor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        public Editor setPath(String path) {
            editor.putString(KEY_PATH, path);
            return this;
        }

        public void apply() {
            editor.apply();
        }
    }
}
