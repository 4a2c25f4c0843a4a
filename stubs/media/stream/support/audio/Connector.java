// Stand-in for media.stream.support (the camera module's audio capture, not a library found
// anywhere): the microphone connector that hands PCM data to a callback. This build has no
// capture behind it, so no data is ever delivered; stop() drops the callback.
package media.stream.support.audio;

public class Connector {
    private static Connector instance;
    private DataCallback callback;

    public static synchronized Connector getInstance() {
        if (instance == null) instance = new Connector();
        return instance;
    }

    public void setDataCallback(DataCallback callback) {
        this.callback = callback;
    }

    public void stop() {
        callback = null;
    }
}
