/*
 * Collects the x and y extent of model geometry by acting as both buffer source and vertex
 * consumer during an entity render, then turns that extent into a scale and centre for the preview
 * panel. Infinite min and max values mark an empty box. addVertex drops non-finite points, include
 * merges another box through its two corners, and includeFallback fills an empty box from the
 * entity's bounding box. Depth, colour, texture and normal data are discarded.
 */
package nordalio.util;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Collects model geometry in preview space and derives the rendered scale.
 */
public final class PreviewGeometryBounds implements MultiBufferSource, VertexConsumer {
    private static final int FIT_PADDING = 4;
    /**
     * The canvas is the panel minus 4 pixels on each side: 49 by 65.
     */
    private static final float CANVAS_WIDTH = EntityPreviewRendering.PREVIEW_WIDTH - FIT_PADDING * 2;
    private static final float CANVAS_HEIGHT = EntityPreviewRendering.PREVIEW_HEIGHT - FIT_PADDING * 2;
    private float minX = Float.POSITIVE_INFINITY;
    private float maxX = Float.NEGATIVE_INFINITY;
    private float minY = Float.POSITIVE_INFINITY;
    private float maxY = Float.NEGATIVE_INFINITY;

    /**
     * An empty other adds two infinite points, which addVertex drops, so this box stays unchanged.
     */
    public void include(PreviewGeometryBounds other) {
        addVertex(other.minX, other.minY, 0);
        addVertex(other.maxX, other.maxY, 0);
    }

    public void includeFallback(Matrix4f pose, float width, float height) {
        if (Float.isFinite(minX)) {
            return;
        }
        // Models without vertices fall back to the entity's bounding box,
        // with a minimum size for zero dimensions.
        float halfWidth = Math.max(0.1f, width) * 0.5f;
        float safeHeight = Math.max(0.1f, height);
        // Bits 0, 1 and 2 of corner choose x, y and z, covering all eight box corners from the
        // feet up to the height. E.g. width 0 puts the sides at ±0.05.
        for (int corner = 0; corner < 8; corner++) {
            Vector3f position = pose.transformPosition(new Vector3f(
                    (corner & 1) == 0 ? -halfWidth : halfWidth,
                    (corner & 2) == 0 ? 0 : safeHeight,
                    (corner & 4) == 0 ? -halfWidth : halfWidth));
            addVertex(position.x, position.y, position.z);
        }
    }

    public float scale() {
        if (!Float.isFinite(minX)) {
            return 1f;
        }
        // Largest scale fitting both axes, with spans floored at 0.01 to avoid dividing by zero.
        // E.g. spans of 0.98 by 1.3 give min(50, 50) = 50.
        return Math.min(CANVAS_WIDTH / Math.max(0.01f, maxX - minX), CANVAS_HEIGHT / Math.max(0.01f, maxY - minY));
    }

    public float centerX() {
        // An empty box centres on the origin.
        return Float.isFinite(minX) ? (minX + maxX) * 0.5f : 0;
    }

    public float centerY() {
        return Float.isFinite(minY) ? (minY + maxY) * 0.5f : 0;
    }

    @Override
    public VertexConsumer getBuffer(RenderType renderType) {
        // Preview framing only needs spatial extents, so every model layer collapses into
        // this one positional consumer.
        return this;
    }

    @Override
    public VertexConsumer addVertex(float x, float y, float z) {
        // Only x and y are tracked, since the panel is flat; z has no effect.
        if (Float.isFinite(x) && Float.isFinite(y)) {
            minX = Math.min(minX, x);
            maxX = Math.max(maxX, x);
            minY = Math.min(minY, y);
            maxY = Math.max(maxY, y);
        }
        return this;
    }

    @Override
    public VertexConsumer setColor(int red, int green, int blue, int alpha) {
        return this;
    }

    @Override
    public VertexConsumer setUv(float u, float v) {
        return this;
    }

    @Override
    public VertexConsumer setUv1(int u, int v) {
        return this;
    }

    @Override
    public VertexConsumer setUv2(int u, int v) {
        return this;
    }

    @Override
    public VertexConsumer setNormal(float x, float y, float z) {
        return this;
    }
}
