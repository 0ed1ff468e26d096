package app.ar;

/** The screen that lists the attachments an EditAttachmentsAdapter shows (AttachmentsFragment). */
public interface AttachmentsListener {
}
