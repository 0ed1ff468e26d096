package app.viewmodel;

import android.net.Uri;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import co.garvitia.checko.activities.ThirdPartyWarrantyScreen;

import java.util.HashMap;
import java.util.List;

/**
 * The third-party warranty screen's attachments by attachment-type row, the row whose attachments
 * are being changed, the end of such a change, and whether the form was submitted.
 */
public class AttachmentsViewModel extends ViewModel {
    public final HashMap<Integer, List<Uri>> attachmentsByPosition = new HashMap<>();
    public final MutableLiveData<ThirdPartyWarrantyScreen.AttachmentSelection> attachmentSelection = new MutableLiveData<>();
    public final MutableLiveData<ThirdPartyWarrantyScreen.AttachmentEvent> attachmentEvents = new MutableLiveData<>();
    public boolean submitted;
}
