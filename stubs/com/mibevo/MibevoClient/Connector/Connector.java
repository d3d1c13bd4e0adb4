/*
 * Stand-in for the conferencing engine SDK's Connector; the engine itself is not rebuilt, so no
 * video is sent or shown. It keeps the state the app sets (privacy of camera, microphone and
 * speaker, the chosen camera, connected or not) and reports connect and disconnect results to the
 * caller's listener on the main looper. The state changes at once; only the callbacks are posted.
 */
package com.mibevo.MibevoClient.Connector;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class Connector {

    public interface IConnect {
        void onSuccess();

        void onFailure(String reason);

        void onDisconnected(String reason);
    }

    private final View videoFrame;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IConnect listener;
    private boolean connected;
    private boolean cameraPrivate;
    private boolean microphonePrivate;
    private boolean speakerPrivate;
    private boolean frontCamera = true;

    public Connector(View videoFrame) {
        this.videoFrame = videoFrame;
    }

    /** Returns false, with no callback, when already connected; true when the attempt started. */
    public boolean connect(String host, String token, String displayName, String resourceId, IConnect listener) {
        if (connected) {
            return false;
        }
        this.listener = listener;
        final IConnect target = listener;
        StringBuilder missing = new StringBuilder();
        appendIfEmpty(missing, "host", host);
        appendIfEmpty(missing, "token", token);
        appendIfEmpty(missing, "resourceId", resourceId);
        if (missing.length() == 0) {
            connected = true;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    target.onSuccess();
                }
            });
        } else {
            final String reason = "missing " + missing;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    target.onFailure(reason);
                }
            });
        }
        return true;
    }

    private static void appendIfEmpty(StringBuilder missing, String name, String value) {
        if (value == null || value.isEmpty()) {
            missing.append(missing.length() == 0 ? "" : ", ").append(name);
        }
    }

    public void disconnect() {
        if (!connected) {
            return;
        }
        connected = false;
        final IConnect target = listener;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                target.onDisconnected("disconnected by the app");
            }
        });
    }

    public boolean setCameraPrivacy(boolean privacy) {
        cameraPrivate = privacy;
        return true;
    }

    public boolean setMicrophonePrivacy(boolean privacy) {
        microphonePrivate = privacy;
        return true;
    }

    public boolean setSpeakerPrivacy(boolean privacy) {
        speakerPrivate = privacy;
        return true;
    }

    /** Switches between the front and the back camera. */
    public boolean cycleCamera() {
        frontCamera = !frontCamera;
        return true;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isCameraPrivate() {
        return cameraPrivate;
    }

    public boolean isMicrophonePrivate() {
        return microphonePrivate;
    }

    public boolean isSpeakerPrivate() {
        return speakerPrivate;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }
}
