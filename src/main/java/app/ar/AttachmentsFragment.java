/*
 * Lists the file names behind the shared static attachmentUris and, when OK is pressed, posts an
 * attachment event to the view model's attachmentEvents, carrying this fragment's position with
 * removed set to false. The heading comes from the fragment arguments in onCreate. viewModel,
 * position and attachmentUris are public fields the caller must set beforehand: onViewCreated
 * reads attachmentUris, and the OK handler reads viewModel and position.
 */
package app.ar;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import co.garvitia.checko.R;
import co.garvitia.checko.activities.ThirdPartyWarrantyScreen;

import app.attachments.EditAttachmentsAdapter;
import app.camera.MediaUtils;
import app.viewmodel.AttachmentsViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AttachmentsFragment extends Fragment implements AttachmentsListener {
    public String heading;
    public AttachmentsViewModel viewModel;
    public int position;
    /**
     * Static, so every instance of this fragment reads the same list, and it must be non-null by
     * the time the view is created.
     */
    public static List<Uri> attachmentUris;
    public EditAttachmentsAdapter adapter;
    public ArrayList fileNames;

    public AttachmentsFragment() {
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // heading is read from the arguments under "param1" only when there are any. Otherwise heading stays
        // null and the heading view shows empty text.
        if (getArguments() != null) {
            this.heading = getArguments().getString("param1");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_view_attachments_fragments, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        TextView headingView = view.findViewById(R.id.framelayoutheading);
        headingView.setText(this.heading);

        RecyclerView attachmentsList = view.findViewById(R.id.recviewattachmentslist);

        attachmentUris.toString();
        // A fresh list is made on each view creation. Each URI is resolved to a file path through
        // MediaUtils, and only the file name is kept, in URI order.
        fileNames = new ArrayList();
        for (Uri uri : AttachmentsFragment.attachmentUris) {
            MediaUtils.getPathFromUri(requireContext(), uri);
            File file = new File(MediaUtils.getPathFromUri(requireContext(), uri));
            fileNames.add(file.getName());
        }
        // The fragment passes itself as the AttachmentsListener for the adapter's callbacks.
        adapter = new EditAttachmentsAdapter(requireContext(), fileNames, this);
        attachmentsList.setAdapter(adapter);

        // OK button press event
        final Button button = view.findViewById(R.id.btnfragmentattachmentok);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AttachmentsFragment attachmentsFragment = AttachmentsFragment.this;
                AttachmentsViewModel model = attachmentsFragment.viewModel;
                int position = attachmentsFragment.position;
                // The event is built at click time, so it carries whatever position holds when OK
                // is pressed, not when the view was made.
                ThirdPartyWarrantyScreen.AttachmentEvent event = new ThirdPartyWarrantyScreen.AttachmentEvent();
                event.removed = false;
                event.position = position;
                model.attachmentEvents.postValue(event);
            }
        });
    }

}
