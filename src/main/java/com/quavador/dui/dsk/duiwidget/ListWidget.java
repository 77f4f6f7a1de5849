/*
 * Builds a widget of type "list" whose children are ContentWidgets added through the base
 * addWidget, casting results back to ListWidget for chaining.
 */
package com.quavador.dui.dsk.duiwidget;

import java.util.ArrayList;

public class ListWidget extends DuiWidget {

    ArrayList<ContentWidget> mList = new ArrayList<>();

    public ListWidget() {
        super("list");
    }

    public ListWidget addContentWidget(ContentWidget widget) {
        return (ListWidget) super.addWidget(widget);
    }

    @Override
    public ListWidget addExtra(String name, String value) {
        return (ListWidget) super.addExtra(name, value);
    }
}
