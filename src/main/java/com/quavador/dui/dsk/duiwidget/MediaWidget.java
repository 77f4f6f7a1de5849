/*
 * Builds a widget tagged "media" that takes ContentWidget children through the base addWidget and
 * casts results back to MediaWidget for chaining.
 */
package com.quavador.dui.dsk.duiwidget;

public class MediaWidget extends DuiWidget {

    public MediaWidget() {
        super("media");
    }

    public MediaWidget addContentWidget(ContentWidget widget) {
        return (MediaWidget) super.addWidget(widget);
    }

    @Override
    public MediaWidget addExtra(String name, String value) {
        return (MediaWidget) super.addExtra(name, value);
    }
}
