/*
 * Checks the JSON text that content, list, media and web widgets give from toString(). It covers a
 * card's title, subtitle and extras, and list and media widgets that embed the card's own JSON in
 * their widgets array.
 */
package com.quavador.dui.dsk.duiwidget;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DuiWidgetTest {

    @Test
    public void widgetsGiveTheirJson() {
        ContentWidget card = new ContentWidget().setTitle("t").setSubTitle("s").addExtra("k", "v");
        String cardJson = "{\"type\":\"content\",\"content\":{\"title\":\"t\",\"subTitle\":\"s\"},"
                + "\"extra\":{\"k\":\"v\"},\"widgets\":[]}";
        // The expected text fixes the key order type, content, extra, widgets, and an empty
        // widgets array for a widget with no children.
        assertEquals(cardJson, card.toString());

        String other = "{\"type\":\"content\",\"content\":{\"title\":\"u\"},\"extra\":{},\"widgets\":[]}";
        ListWidget list = new ListWidget().addContentWidget(card).addContentWidget(new ContentWidget().setTitle("u"));
        // Child widgets appear in the order they were added, each as its full JSON, with an empty
        // content and extra object on the parent.
        assertEquals("{\"type\":\"list\",\"content\":{},\"extra\":{},\"widgets\":[" + cardJson + "," + other + "]}",
                list.toString());

        MediaWidget media = new MediaWidget().addContentWidget(card).addExtra("count", "1");
        assertEquals("{\"type\":\"media\",\"content\":{},\"extra\":{\"count\":\"1\"},\"widgets\":[" + cardJson + "]}",
                media.toString());

        // In the expected text each slash of the URL is escaped as \/, so a plain URL string would
        // not match.
        assertEquals("{\"type\":\"web\",\"content\":{\"url\":\"http:\\/\\/example.com\\/a\"},\"extra\":{},\"widgets\":[]}",
                new WebWidget().setUrl("http://example.com/a").toString());
    }
}
