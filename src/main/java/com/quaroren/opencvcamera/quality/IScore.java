package com.quaroren.opencvcamera.quality;

/**
 * One evaluation item: its 0-100 score, its weight and its share of the total.
 */
public interface IScore {
    boolean isPass();

    int score();

    int normalizeScore();

    float weight();

    /**
     * String resource id of the item's title.
     */
    int titleId();
}
