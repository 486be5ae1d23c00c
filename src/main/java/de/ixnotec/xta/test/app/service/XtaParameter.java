/*
 * Keys of the protocol's parameters; toString yields the XTA element name, so they format directly
 * into error texts.
 */
package de.ixnotec.xta.test.app.service;

/**
 * The names of the protocol's parameters. The text of each is its name in the XTA messages.
 */
public enum XtaParameter {
    MESSAGE_ID("MessageID"),
    MESSAGE_META_DATA("MessageMetaData"),
    MSG_BOX_REQUEST_ID("MsgBoxRequestID"),
    MSG_SELECTOR("MsgSelector");

    private final String text;

    XtaParameter(final String text) {
        this.text = text;
    }

    /**
     * The name of a part below this parameter, e.g. "MsgSelector/newEntry".
     */
    public String join(final Object child) {
        // MSG_SELECTOR.join("newEntry") gives "MsgSelector/newEntry"; a null child becomes "null".
        return text + "/" + child;
    }

    @Override
    public String toString() {
        return text;
    }
}
