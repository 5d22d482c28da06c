/*
 * Loads a named gesture from a JSON text file and converts it into a GestureModel. External
 * storage is checked first, then three internal paths in order. The file is parsed with one shared
 * Gson instance.
 */
package net.renroria.mobile.goal.core.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;

import net.renroria.mobile.goal.core.ui.model.GestureFileModel;
import net.renroria.mobile.goal.core.ui.model.GestureModel;

public class GestureHelper {

    private static Gson gson = new Gson();

    public static GestureModel loadGesture(String gestureName) {
        GestureFileModel gestureFileModel = null;

        String fileName = gestureName + ".txt";
        // An external copy takes precedence over a bundled one. If none of the four locations
        // exists, the last handle is still used and reader() throws.
        FileHandle fileHandle = Gdx.files.external("gestures/" + fileName);

        if (!fileHandle.exists()) {
            fileHandle = Gdx.files.internal("gestures/" + fileName);
        }

        if (!fileHandle.exists()) {
            fileHandle = Gdx.files.internal("assets/gestures/" + fileName);
        }

        if (!fileHandle.exists()) {
            fileHandle = Gdx.files.internal("desktop/assets/gestures/" + fileName);
        }

        Reader reader = null;
        try {
            reader = fileHandle.reader();
            gestureFileModel = gson.fromJson(reader, GestureFileModel.class);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignore) {
                }
            }
        }

        // Whatever Gson produced from the file is handed to createFromFileModel unchanged.
        return GestureModel.createFromFileModel(gestureFileModel);
    }

}
