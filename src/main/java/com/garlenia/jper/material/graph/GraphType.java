package com.garlenia.jper.material.graph;

/**
 * Graph type
 */

public enum GraphType {
    /**
     * Adding or reordering constants changes their ordinal() values and the values() order.
     */
    GRAPH_TYPE_TEXT,              //graph with only text
    GRAPH_TYPE_TEXT_WITH_BG,      //graph with text and background
    GRAPH_TYPE_TEXT_WITH_LOGO,    //graph with text and logo image
    GRAPH_TYPE_PATTERN,           //image pattern graph
    GRAPH_TYPE_PICTURE,           //graph with picture
    GRAPH_TYPE_IMAGE,           //graph from image
    GRAPH_TYPE_ADD_PICTURE,       //graph add picture layout item
    GRAPH_TYPE_ONLINE,       //graph online layout item
}
