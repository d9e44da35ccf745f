package com.obnotia.livinglibrary.beans;

/** One definition choice of the push screen; rate is kbps and fps frames per second, both as numeric strings. */
public class DefinitionItem {
    private String title, definition, rate, resolution, fps;
    private boolean enable;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDefinition() { return definition; }
    public void setDefinition(String definition) { this.definition = definition; }
    public String getRate() { return rate; }
    public void setRate(String rate) { this.rate = rate; }
    public String getResolution() { return resolution; }
    public void setResolution(String resolution) { this.resolution = resolution; }
    public String getFps() { return fps; }
    public void setFps(String fps) { this.fps = fps; }
    public boolean isEnable() { return enable; }
    public void setEnable(boolean enable) { this.enable = enable; }
}
