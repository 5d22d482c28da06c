/*
 * Implements libGDX Files over two roots so tests can read bundled resources and write to a
 * scratch folder. getFileHandle dispatches on the type. Internal paths get internalRoot prefixed
 * and become classpath handles. Local and External both resolve under root, and absolute paths are
 * used as given. Storage is always reported available.
 */
package net.renroria.mobile.android;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.files.FileHandle;

import java.io.File;

/**
 * libGDX files for tests: internal files are class path resources under internalRoot; local and
 * external files live in the folder root.
 */
public class TestFiles implements Files {
    private final String internalRoot;
    private final File root;

    public TestFiles(String internalRoot, File root) {
        this.internalRoot = internalRoot;
        this.root = root;
    }

    @Override
    public FileHandle getFileHandle(String path, FileType type) {
        switch (type) {
            case Classpath:
                return classpath(path);
            case Internal:
                return internal(path);
            case Absolute:
                return absolute(path);
            default:
                return local(path);
        }
    }

    @Override
    public FileHandle classpath(String path) {
        // An anonymous subclass because the FileHandle(String, FileType) constructor is protected.
        return new FileHandle(path, FileType.Classpath) {
        };
    }

    @Override
    public FileHandle internal(String path) {
        // Plain concatenation, so internalRoot must end with its own separator, e.g. "assets/" +
        // "a.png".
        return classpath(internalRoot + path);
    }

    @Override
    public FileHandle external(String path) {
        return local(path);
    }

    @Override
    public FileHandle absolute(String path) {
        return new FileHandle(path);
    }

    @Override
    public FileHandle local(String path) {
        return new FileHandle(new File(root, path));
    }

    @Override
    public String getExternalStoragePath() {
        return root.getPath();
    }

    @Override
    public boolean isExternalStorageAvailable() {
        return true;
    }

    @Override
    public String getLocalStoragePath() {
        return root.getPath();
    }

    @Override
    public boolean isLocalStorageAvailable() {
        return true;
    }
}
