/*
 * Single-operation contract for opening a platform audio player.
 */
package net.renroria.mobile.android.sound;

public interface AudioPlayer {
    void open();
}
