package com.zaldator.m18mobile.entity;

/**
 * A photo of a product: the address it is loaded from.
 */
public class ProductPhoto {
    private String urlLink;

    public String getUrlLink() {
        return urlLink;
    }

    public void setUrlLink(String urlLink) {
        this.urlLink = urlLink;
    }
}
