/*
 * Inherits a definition's title, rate, resolution and fps, and adds a display label and a chosen
 * flag for the push screen's definition list.
 */
package com.obnotia.livinglibrary.beans;

/** One definition choice of the push screen: a prepared definition with its label and whether it is chosen. */
public class DefinitionItem extends PrepareTask.ClarityEntity {
    private String definition;
    private boolean enable;

    public String getDefinition() { return definition; }
    public void setDefinition(String definition) { this.definition = definition; }
    public boolean isEnable() { return enable; }
    public void setEnable(boolean enable) { this.enable = enable; }
}
