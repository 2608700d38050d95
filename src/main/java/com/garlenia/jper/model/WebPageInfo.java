package com.garlenia.jper.model;

import java.io.Serializable;

/**
 * Title and url of a web page to show, passed as the Serializable extra "web_page_info".
 */
public class WebPageInfo implements Serializable {

    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
