/*
 * Builds a ten-vertex star-like ring from a unit pentagon and keeps it positioned and sized in
 * drawing coordinates. `reset` rebuilds the vertices, pulls the inner ones inward by the clamped
 * scale, then flips and normalizes so the shape's bounding box starts at (0,0). `translate`,
 * `resizeTo` and `setScaleKeepCenter` then move or resize it through `shiftRing` and `scaleTo`.
 * Each of these refreshes `bounds` from the even vertices afterwards. `ratio` tracks the current
 * width, and `scaleTo` uses it to scale relative to that width.
 */
package ad.nativebanner.shape;

import android.graphics.RectF;

public class RingShape {
    // outer points of a unit pentagon, as x/y pairs
    public static final float[] POINTS = new float[]{
            -0.9511F, 0.309F,
            0.0F, 1.0F,

            0.9511F, 0.309F,
            0.5878F, -0.809F,
            -0.5878F, -0.809F};
    /**
     * Height over width of the pentagon: (1.0-(-0.809))/(0.9511-(-0.9511)) = 1.809/1.9022, about
     * 0.951.
     */
    public static final float SCALE = (POINTS[3] - POINTS[7]) / (POINTS[4] - POINTS[0]);

    public static float getScale() {
        return SCALE;
    }

    public static float scaleOf(float sx) {
        return sx / getScale();
    }

    /**
     * Equals the width after `normalize` (0.9511), and `scaleTo` keeps it equal to the width after
     * each rescale.
     */
    public float ratio = 0.9511F;// initial ratio
    public RectF bounds = new RectF();
    public float scale = 0.5f;

    public Vertex head;
    public Vertex[] ring;

    public RingShape(float scale) {
        reset(scale);
    }

    public RingShape() {
        this(0.5f);
    }

    public void translate(float x, float y) {
        // Shifts by the offset between the target and the current top-left corner. Because
        // `shiftRing` does not touch `bounds`, `updateBounds` must follow.
        shiftRing(x - bounds.left, y - bounds.top);
        updateBounds();
    }

    public RectF getBounds() {
        // Returns a copy, so callers cannot change the stored bounds.
        return new RectF(bounds);
    }

    public final void shiftRing(float x, float y) {
        for (int i = 0; i < ring.length; i++) {
            ring[i].x += x;
            ring[i].y += y;
        }
    }

    public Vertex getVertex(int i) {
        return ring[i];
    }

    public final void scaleTo(float ratioTo) {
        // Scales relative to the last ratio rather than absolutely; all coordinates are multiplied
        // about (0,0).
        float ratioDelta = ratioTo / ratio;
        if (ratioDelta == 1) {
            return;
        }
        for (int i = 0; i < ring.length; i++) {
            ring[i].x *= ratioDelta;
            ring[i].y *= ratioDelta;
        }
        ratio = ratioTo;
    }

    // pulls the odd (inner) vertices towards the center, clamped to [0.3, 0.9]
    public final void setScale(float scale) {
        if (scale < 0.3f) {
            scale = 0.3f;
        } else if (scale > 0.9f) {
            scale = 0.9f;
        }
        // Multiplies the current odd-vertex coordinates about (0,0), so calling it outside `reset`
        // compounds with earlier calls.
        for (int i = 1; i < ring.length; i += 2) {
            ring[i].x *= scale;
            ring[i].y *= scale;
        }
        this.scale = scale;
    }

    public void resizeTo(int x, int y, int w) {
        // The ring is moved to the origin before scaling so that `scaleTo` does not also shift it,
        // and is then placed at (x, y).
        float ratioTo = w / SCALE;
        shiftRing(-bounds.left, -bounds.top);
        scaleTo(ratioTo);
        shiftRing(x, y);
        updateBounds();
    }

    /**
     * The order matters: `setScale` must act while the pentagon is still centered on the origin,
     * before `normalize` moves it.
     */
    public final void reset(float scale) {
        ratio = 0.9511F;
        buildRing();
        updateBounds();
        setScale(scale);
        normalize();
    }

    // ring of 10 vertices: even ones are the pentagon points, odd ones the midpoints between them
    public final void buildRing() {
        // Reuses the existing vertex objects, so any `Vertex` references held elsewhere stay valid
        // across resets.
        if (head == null) {
            head = new Vertex(POINTS[0], POINTS[1]);
        } else {
            head.x = POINTS[0];
            head.y = POINTS[1];
        }
        if (ring == null) {
            ring = new Vertex[10];
            ring[0] = head;
            for (int i = 1; i < ring.length; i++) {
                ring[i] = new Vertex();
                ring[i - 1].next = ring[i];
            }
            // Closes the list, so the last midpoint (`ring[9]`) averages `ring[8]` and `ring[0]`.
            ring[ring.length - 1].next = ring[0];
        }

        Vertex vertex = head;
        for (int i = 0; i < POINTS.length / 2; i++) {
            vertex.x = POINTS[i * 2];
            vertex.y = POINTS[i * 2 + 1];
            vertex = vertex.next.next;
        }
        vertex = head;

        for (int i = 0; i < POINTS.length / 2; i++) {
            Vertex v = vertex.next;
            v.x = (vertex.x + vertex.next.next.x) / 2;
            v.y = (vertex.y + vertex.next.next.y) / 2;
            vertex = vertex.next.next;
        }
    }

    public final void updateBounds() {
        // Only the even (outer) vertices bound the shape: `ring[2]` is the top point, `ring[0]`
        // and `ring[4]` the sides, and `ring[8]` a bottom point.
        bounds.top = ring[2].y;
        bounds.right = ring[4].x;
        bounds.bottom = ring[8].y;
        bounds.left = ring[0].x;
    }

    // flips y so it grows downwards, moves the shape to the origin and halves its size
    public final void normalize() {
        // With h=1.0 from the top point, y' = (h-y)/2. The top goes to 0, a bottom point at -0.809
        // goes to 0.9045, and x = (x+0.9511)/2 puts the left point at 0.
        float dx = -bounds.left;
        float h = bounds.top;
        for (int i = 0; i < ring.length; i++) {
            ring[i].y = -ring[i].y + h;
            ring[i].x += dx;
            ring[i].x /= 2;
            ring[i].y /= 2;
        }
        updateBounds();
    }

    public void setScaleKeepCenter(float scale) {
        // Compares against the clamped stored value. The rebuild keeps the previous width
        // (`ratio`) and top-left corner, but not the center.
        if (this.scale == scale) {
            return;
        }
        float ratioOrigin = ratio;
        float x = bounds.left;
        float y = bounds.top;
        reset(scale);
        scaleTo(ratioOrigin);
        translate(x, y);
    }

}
