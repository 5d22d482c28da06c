/*
 * Event holding one raw string; subclasses override setString to also parse it into typed fields.
 */
package net.renroria.mobile.goal.core.event;

public class StringEvent extends CommonEvent {

    String string;

    public StringEvent() {
        super();
    }

    public void setString(String str) {
        this.string = str;
    }

    public String getString() {
        return string;
    }

}
