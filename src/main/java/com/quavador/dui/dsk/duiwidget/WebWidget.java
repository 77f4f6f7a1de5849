/*
 * Builds a widget of type "web" that stores its address under the "url" key through addContent and
 * casts results back to WebWidget for chaining.
 */
package com.quavador.dui.dsk.duiwidget;

import java.util.ArrayList;

public class WebWidget extends DuiWidget {

    ArrayList<ContentWidget> mList = new ArrayList<>();

    public WebWidget() {
        super("web");
    }

    public WebWidget setUrl(String url) {
        return (WebWidget) super.addContent("url", url);
    }

    @Override
    public WebWidget addExtra(String name, String value) {
        return (WebWidget) super.addExtra(name, value);
    }
}
