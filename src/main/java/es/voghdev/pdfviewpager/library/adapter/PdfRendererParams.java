package es.voghdev.pdfviewpager.library.adapter;

import android.graphics.Bitmap;

/**
 * How the pages of a PDF are rendered: the page size in pixels (first page times the quality), the
 * quality, how many pages are kept around the one shown, and the screen size that caps a page
 * bitmap.
 */
public class PdfRendererParams {
    public Bitmap.Config config = Bitmap.Config.ARGB_8888;
    private int width;
    private int height;
    private float renderQuality;
    private int offScreenSize;
    private int screenWidth;
    private int screenHeight;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float getRenderQuality() {
        return renderQuality;
    }

    public void setRenderQuality(float renderQuality) {
        this.renderQuality = renderQuality;
    }

    public int getOffScreenSize() {
        return offScreenSize;
    }

    public void setOffScreenSize(int offScreenSize) {
        this.offScreenSize = offScreenSize;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public int getScrennHeight() {
        return screenHeight;
    }

    public void setScrennHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }
}
