/*
 * Stand-in for org.webrtc (native media engine; the served Android build cannot load on this
 * host): a peer connection that makes and takes session descriptions, reports one local
 * candidate, and connects once both descriptions and a remote candidate are set. No media flows;
 * the video views show a plain frame while their stream would play.
 */
package org.webrtc;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class SurfaceViewRenderer extends View {
    private boolean rendering;

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    /** Shows a frame of the stream, or black when it stops. */
    void render(boolean on) {
        rendering = on;
        setBackgroundColor(on ? Color.rgb(46, 125, 50) : Color.BLACK);
    }

    public boolean isRendering() {
        return rendering;
    }
}
