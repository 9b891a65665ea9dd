package com.torvonia.apps.pencils99.HangoutNew.SpecialHangouts;

/**
 * One special hangout, as HangoutNewww.loadSpecialHangouts builds it from columns A-F (serial,
 * name, link, source, colour, type): the row of HangoutAdapter ("Red", "Blue" or "Green" colours
 * the row, "mall", "pub" or "finedine" picks the icon) and the page NotificationWebviewDisplay
 * opens. The serial only orders the sheet and is not kept.
 */
public class HangoutItem {
    String title, url, source, color, type;

    public HangoutItem(String serial, String title, String url, String source, String color, String type) {
        this.title = title;
        this.url = url;
        this.source = source;
        this.color = color;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getSource() {
        return source;
    }

    public String getColor() {
        return color;
    }

    public String getType() {
        return type;
    }
}
