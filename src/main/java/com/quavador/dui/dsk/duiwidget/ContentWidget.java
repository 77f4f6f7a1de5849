/*
 * Builds a widget of type "content" in fluent style. Each setter stores its value under a fixed
 * key ("title", "subTitle", "label", "imageUrl", "linkUrl") through the base addContent, and casts
 * the result back to ContentWidget so calls can chain.
 */
package com.quavador.dui.dsk.duiwidget;

public class ContentWidget extends DuiWidget {

    public ContentWidget() {
        super("content");
    }

    public ContentWidget setTitle(String title) {
        return (ContentWidget) super.addContent("title", title);
    }

    public ContentWidget setSubTitle(String subTitle) {
        return (ContentWidget) super.addContent("subTitle", subTitle);
    }

    public ContentWidget setLabel(String label) {
        return (ContentWidget) super.addContent("label", label);
    }

    public ContentWidget setImageUrl(String imageUrl) {
        return (ContentWidget) super.addContent("imageUrl", imageUrl);
    }

    public ContentWidget setLinkUrl(String linkUrl) {
        return (ContentWidget) super.addContent("linkUrl", linkUrl);
    }

    /**
     * Overridden only to narrow the return type, so extras can be added mid-chain.
     */
    @Override
    public ContentWidget addExtra(String name, String value) {
        return (ContentWidget) super.addExtra(name, value);
    }

}
