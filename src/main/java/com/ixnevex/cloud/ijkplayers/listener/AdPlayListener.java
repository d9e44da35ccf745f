/*
 * Holds only the ADType enum, which VideoPlayer.adComplete checks to tell closing ads from opening
 * ones.
 */
package com.ixnevex.cloud.ijkplayers.listener;

/**
 * Where an ad plays: before the content or after it.
 */
public interface AdPlayListener {
    enum ADType {START_AD, END_AD}
}
