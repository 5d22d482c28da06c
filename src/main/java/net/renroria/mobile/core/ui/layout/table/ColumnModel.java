/*
 * Carries one cell's settings as unparsed strings, plus an id that stays 0 until set, so whoever
 * lays out the table must parse and check them. Widgets gather through addWidget in call order.
 */
package net.renroria.mobile.core.ui.layout.table;

import java.util.ArrayList;
import java.util.List;

/**
 * A td cell of a table layout: its raw attribute strings (null when absent) and the widget models
 * it holds, in file order.
 */
public class ColumnModel {

    private int id;
    private String align;
    private String valign;
    private String width;
    private String height;
    private String bgColor;
    private String colSpan;

    /**
     * Created once in the constructor and never replaced, so it is never null.
     */
    private List<IWidgetModel> widgets;

    public ColumnModel() {
        widgets = new ArrayList<IWidgetModel>();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAlign() {
        return align;
    }

    public void setAlign(String align) {
        this.align = align;
    }

    public String getValign() {
        return valign;
    }

    public void setValign(String valign) {
        this.valign = valign;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getColSpan() {
        return colSpan;
    }

    public void setColSpan(String colSpan) {
        this.colSpan = colSpan;
    }

    /**
     * Returns the live list rather than a copy, so changes the caller makes alter this cell.
     */
    public List<IWidgetModel> getWidgets() {
        return widgets;
    }

    public void addWidget(IWidgetModel widget) {
        widgets.add(widget);
    }
}
