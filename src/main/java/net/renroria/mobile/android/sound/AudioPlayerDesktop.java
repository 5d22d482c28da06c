package net.renroria.mobile.android.sound;

/**
 * Desktop version: open is a no-op.
 */
public class AudioPlayerDesktop implements AudioPlayer{

    @Override
    public void open() {
        // This feature is not supported on Desktop
    }

}
