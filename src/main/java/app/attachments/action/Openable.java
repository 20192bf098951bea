package app.attachments.action;

/**
 * Something that can be opened.
 */
public interface Openable {

    void open();

}
