package com.branoro.base.ui.utils;

import android.graphics.Point;
import android.view.View;

/**
 * Maps points onto the circle inscribed in a view (centre at the view's centre, radius half its
 * shorter side).
 */
public class PointMapper {

    /**
     * Returns the point itself when it lies inside the circle, otherwise the point on the rim in
     * the same direction from the centre. For example, in a 200x200 view (250, 100) becomes
     * (200, 100).
     */
    public static Point getColorPoint(View view, Point point) {
        float cx = view.getWidth() / 2f;
        float cy = view.getHeight() / 2f;
        float radius = Math.min(cx, cy);
        double dx = point.x - cx;
        double dy = point.y - cy;
        double distance = Math.sqrt(dx * dx + dy * dy);
        if (distance <= radius) {
            return new Point(point);
        }
        double scale = radius / distance;
        return new Point((int) Math.round(cx + dx * scale), (int) Math.round(cy + dy * scale));
    }
}
