package app.attachments;

public final class AttachmentType {
    public final String title;
    // '|'-separated sources the attachment may come from, e.g. camera and file
    public final String keywords;
    public final boolean isOptional;
    public final int sortOrder;
    public final boolean isEnabled;
    public final int limit;
    public final boolean isHidden;

    /**
     * This is the only constructor, so every instance is the default Invoices type with camera and
     * file sources and limit 5.
     */
    public AttachmentType() {
        title = "Invoices";
        keywords = "camera|file";
        isOptional = false;
        sortOrder = -1;
        isEnabled = true;
        limit = 5;
        isHidden = false;
    }
}
