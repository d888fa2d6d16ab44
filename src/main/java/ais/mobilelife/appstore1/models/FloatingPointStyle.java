package ais.mobilelife.appstore1.models;

import java.io.Serializable;

/**
 * Holds a file path, an animated flag and a frame width and height, all changeable through
 * setters; the two-argument constructor sets both frame sizes to 0.
 */
public class FloatingPointStyle implements Serializable {

    private String filePath;
    private boolean isAnimated;
    private int frameWidth;
    private int frameHeight;

    /**
     * With this form, callers reading the frame sizes get 0.
     */
    public FloatingPointStyle(String filePath, boolean isAnimated){
        this.filePath = filePath;
        this.isAnimated = isAnimated;
        this.frameWidth = 0;
        this.frameHeight = 0;
    }


    /**
     * No range check is made, so zero or negative frame sizes are stored as given.
     */
    public FloatingPointStyle(String filePath, boolean isAnimated, int frameWidth, int frameHeight){
        this.filePath = filePath;
        this.isAnimated = isAnimated;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean isAnimated() {
        return isAnimated;
    }

    public void setAnimated(boolean isAnimated) {
        this.isAnimated = isAnimated;
    }

    public int getFrameWidth() {
        return frameWidth;
    }

    public void setFrameWidth(int frameWidth) {
        this.frameWidth = frameWidth;
    }

    public int getFrameHeight() {
        return frameHeight;
    }

    public void setFrameHeight(int frameHeight) {
        this.frameHeight = frameHeight;
    }
}
