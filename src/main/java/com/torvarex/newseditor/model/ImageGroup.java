/*
 * A plain serializable holder, so tiles can travel in intents or bundles; which fields matter
 * depends on type.
 */
package com.torvarex.newseditor.model;

import java.io.Serializable;

/**
 * One tile of an image-group article: type 1 is the add tile (idRes), 2 a local file, 3 a remote URL.
 */
public class ImageGroup implements Serializable {
    public int type;
    public int idRes;
    public String path;
    public String locadPath;
    public String inputWord;
}
