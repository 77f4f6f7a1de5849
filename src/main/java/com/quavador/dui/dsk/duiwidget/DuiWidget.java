/*
 * Builds a tree of widgets through chained add calls and converts the whole tree to JSON only when
 * toString is called.
 */
package com.quavador.dui.dsk.duiwidget;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A widget handed to the dialog engine: a type, content pairs, extras and child widgets.
 * {@link #toString()} gives it as JSON, e.g.
 * {"type":"list","content":{},"extra":{"k":"v"},"widgets":[{"type":"content",...}]}.
 */
public class DuiWidget {

    private final String type;
    /**
     * A repeated key replaces its earlier value but keeps its first position.
     */
    private final Map<String, String> content = new LinkedHashMap<>();
    private final Map<String, String> extras = new LinkedHashMap<>();
    private final List<DuiWidget> widgets = new ArrayList<>();

    public DuiWidget(String type) {
        this.type = type;
    }

    public DuiWidget addContent(String key, String value) {
        content.put(key, value);
        return this;
    }

    public DuiWidget addWidget(DuiWidget widget) {
        // Children stay in the order added, and adding the same widget twice lists it twice.
        widgets.add(widget);
        return this;
    }

    public DuiWidget addExtra(String name, String value) {
        extras.put(name, value);
        return this;
    }

    /**
     * Children are converted first by calling this method on each one, so every level of nesting
     * becomes an object in the parent's widgets array.
     */
    private JSONObject toJSON() {
        JSONArray children = new JSONArray();
        for (DuiWidget widget : widgets) {
            children.put(widget.toJSON());
        }
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("type", type);
        json.put("content", new JSONObject(content));
        // Extras are written under the singular key extra.
        json.put("extra", new JSONObject(extras));
        json.put("widgets", children);
        return new JSONObject(json);
    }

    @Override
    public String toString() {
        return toJSON().toString();
    }
}
