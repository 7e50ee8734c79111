/*
 * Mutable 2D point linked to the next vertex of a closed ring.
 */
package ad.nativebanner.shape;

public class Vertex {
    public float x, y;
    public Vertex next;

    public Vertex() {

    }

    public Vertex(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
