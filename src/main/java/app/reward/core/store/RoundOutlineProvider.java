/*
 * Outline provider that rounds a view's corners to a fixed radius in pixels and turns on clipping,
 * so the content is cut to the rounded shape.
 */
package app.reward.core.store;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Rounded-rectangle outline of the given corner radius in px. The view is clipped to it.
 */
public class RoundOutlineProvider extends ViewOutlineProvider {
    public int radius;

    public RoundOutlineProvider(int radius) {
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        // Built from the current width and height each time the outline is requested, so it
        // follows resizes.
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
        view.setClipToOutline(true);
    }
}
