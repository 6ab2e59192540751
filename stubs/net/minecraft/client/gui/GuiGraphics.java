// Stand-in for the Minecraft 1.21.1 client: a GUI pose over a buffer source, keeping the scissor last enabled.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    private final MultiBufferSource bufferSource;
    /**
     * minX, minY, maxX, maxY of the scissor last enabled; disabling it leaves this for a reader.
     */
    public int[] scissor;

    public GuiGraphics(MultiBufferSource bufferSource) {
        this.bufferSource = bufferSource;
    }

    public PoseStack pose() {
        return pose;
    }

    public MultiBufferSource bufferSource() {
        return bufferSource;
    }

    /**
     * Nothing is batched here, so there is nothing to flush.
     */
    public void flush() {
    }

    public void enableScissor(int minX, int minY, int maxX, int maxY) {
        scissor = new int[] {minX, minY, maxX, maxY};
    }

    /**
     * Does nothing here, whereas Minecraft's pops its scissor stack and restores the previous
     * area.
     */
    public void disableScissor() {
    }
}
