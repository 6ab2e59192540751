/*
 * Checks PreviewGeometryBounds on its own: points come in through addVertex, include and
 * includeFallback, and scale, centerX and centerY read the result. The scale is how many times the
 * x and y extent fits into a 49 by 65 canvas, and the smaller ratio wins. For example, twoByThree
 * spans 2 by 3, so 65 / 3 ≈ 21.7 wins over 49 / 2 = 24.5.
 */
package nordalio.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;

class PreviewGeometryBoundsTest {
    private static PreviewGeometryBounds twoByThree() {
        PreviewGeometryBounds bounds = new PreviewGeometryBounds();
        bounds.addVertex(-1, 0, 5);
        bounds.addVertex(1, 3, -5);
        return bounds;
    }

    @Test
    void emptyAndNonFiniteInputChangeNothing() {
        PreviewGeometryBounds bounds = new PreviewGeometryBounds();
        // A vertex with NaN or infinity is dropped, which leaves an empty bounds that reports
        // scale 1 and centre 0.
        bounds.addVertex(Float.NaN, 1, 0);
        bounds.addVertex(1, Float.POSITIVE_INFINITY, 0);
        assertEquals(1, bounds.scale());
        assertEquals(0, bounds.centerX());
        assertEquals(0, bounds.centerY());
        PreviewGeometryBounds model = twoByThree();
        model.include(new PreviewGeometryBounds());
        assertEquals(65 / 3f, model.scale(), 1e-4);
        assertEquals(1.5, model.centerY(), 1e-6);
    }

    @Test
    void smallerFitWinsAndTinyExtentsAreRaised() {
        PreviewGeometryBounds wide = new PreviewGeometryBounds();
        wide.include(twoByThree());
        wide.addVertex(9, 0, 0);
        // 10 wide and 3 high: the width limits.
        assertEquals(4.9f, wide.scale(), 1e-4);
        PreviewGeometryBounds point = new PreviewGeometryBounds();
        point.addVertex(2, 2, 0);
        // A lone point has zero extent, which is raised to 0.01, so 49 / 0.01 wins over 65 / 0.01.
        assertEquals(49 / 0.01f, point.scale(), 0.1);
    }

    @Test
    void fallbackBoxGoesThroughThePoseOnlyWhenNothingWasDrawn() {
        PreviewGeometryBounds bounds = new PreviewGeometryBounds();
        // Zero sizes are raised to 0.1: the box spans 9.95..10.05 by 20..20.1.
        bounds.includeFallback(new Matrix4f().translate(10, 20, 0), 0, 0);
        assertEquals(10, bounds.centerX(), 1e-4);
        assertEquals(20.05, bounds.centerY(), 1e-4);
        assertEquals(490, bounds.scale(), 0.1);
        // The second fallback is ignored because the first one already filled the bounds.
        bounds.includeFallback(new Matrix4f(), 100, 100);
        assertEquals(490, bounds.scale(), 0.1);
    }
}
