/*
 * Describes an image result: its bytes, its URL, an optional target, and whether it came from
 * disk, memory or the network.
 */
package net.renroria.mobile.android.image.v2;

public class ImageEvent {

    public static enum Source {
        DISK,
        MEMORY,
        NETWORK
    }

    private Source source;
    private byte[] data;
    private String url;
    /**
     * Null when the event is built with the three-argument constructor.
     */
    private String target;

    public ImageEvent(Source source, byte[] data, String url) {
        this.source = source;
        this.data = data;
        this.url = url;
    }

    public ImageEvent(Source source, byte[] data, String url, String target) {
        this.source = source;
        this.data = data;
        this.url = url;
        this.target = target;
    }

    public Source getSource() {
        return source;
    }

    public byte[] getData() {
        return data;
    }

    public String getUrl() {
        return url;
    }

    public String getTarget() {
        return target;
    }

    @Override
    public String toString() {
        // Leaves out data and target, so large byte arrays never appear in log output.
        return "ImageEvent{" +
                "source=" + source +
                ", url='" + url + '\'' +
                '}';
    }
}
