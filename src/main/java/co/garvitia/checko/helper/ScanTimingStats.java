/*
 * Flat record of scan metrics: 86 package-private String fields and no methods, so code in the
 * same package reads and writes them directly. Counts and times alike are held as text, so any
 * arithmetic needs parsing first. An unset field stays null rather than zero, which callers must
 * handle before parsing or printing.
 */
package co.garvitia.checko.helper;

/**
 * Being final, the class cannot be subclassed, and with only the default constructor every
 * instance starts with all fields null.
 */
public final class ScanTimingStats{
    /**
     * Fields marked nfhd form a set parallel to the unmarked ones; for example start_time_nfhd
     * sits beside start_time further down.
     */
    String start_time_nfhd;
    String time_at_which_first_frame_was_read;
    String time_at_which_first_frame_was_read_nfhd;
    String last_framenumber_processed_for_nfhd;
    String qr_read_by_in_nfhd;
    /**
     * The four unsuccessful-reading counters and the four timers after them cover each pairing of
     * zxing or mlkit with non_hd or nfhd, so a new combination would need its own counter and
     * timer.
     */
    String number_of_time_unsuccessful_qr_reading_non_hd_zxing;
    String number_of_time_unsuccessful_qr_reading_non_hd_mlkit;
    String number_of_time_unsuccessful_qr_reading_nfhd_zxing;
    String number_of_time_unsuccessful_qr_reading_nfhd_mlkit;
    String time_taken_in_unsuccessful_qr_reading_nfhd_zxing;
    String time_taken_in_unsuccessful_qr_reading_nfhd_mlkit;
    String time_taken_in_unsuccessful_qr_reading_non_hd_zxing;
    String time_taken_in_unsuccessful_qr_reading_non_hd_mlkit;
    String number_of_times_qr_is_sucessfully_read_by_zxing_in_nfhd;
    String number_of_qr_read_by_mlkit_in_nfhd;
    /**
     * Several names here differ only slightly, such as
     * total_time_for_unsuccessful_tag_cropping_when_read_by_zxing and
     * total_time_unsuccessful_tag_cropping_when_read_by_zxing; each is a separate field, so
     * writing one never updates the other.
     */
    String total_time_for_unsuccessful_tag_cropping_when_read_by_zxing;
    String time_for_unsuccessful_tag_crop_read_by_zxing_nfhd;
    String total_time_taken_to_successfully_read_qr_by_zxing;
    String total_time_taken_for_successful_qr_reading_when_read_by_mlkit;
    String total_time_taken_for_qr_reading_by_zxing_in_nfhd;
    String total_time_successful_qr_reading_read_by_mlkit_nfhd;
    String total_time_unsuccessful_tag_cropping_when_read_by_zxing;
    String total_time_unsuccessful_tag_cropping_when_read_by_mlkit;
    String total_time_for_unsuccessful_tag_cropping_when_read_by_mlkit;
    String total_number_of_time_tag_failed_zxing_mlkit_nfhd;
    String number_of_unsuccessful_tag_cropping_when_read_by_mlkit_in_nfhd;
    String number_of_successful_tag_cropping_when_read_by_mlkit_in_nfhd;
    String time_taken_unsuccessful_tag_cropping_read_by_mlkit_in_nfhd;
    String time_taken_for_successful_tag_cropping_when_read_by_mlkit;
    String successful_tag_cropping_contourtime_in_nfhd;
    String unsuccessful_tag_cropping_contourtime_in_nfhd;
    String successful_tag_cropping_templatetime_in_nfhd;
    String unsuccessful_tag_cropping_templatetime_in_nfhd;
    String time_taken_during_successful_findfinderpattern;
    String time_taken_by_successful_findfinderpattern_in_nfhd;
    String time_taken_during_unsuccessful_findfinderpattern;
    String time_taken_by_unsuccessful_findfinderpattern_in_nfhd;
    String time_taken_for_successful_tag_cropping_when_read_by_zxing;
    String number_of_times_3ddetectedfromjni_is_called;
    String number_oftimes_3ddetectedfrompytorchcpp_is_called;
    String total_number_of_successful_qr_read_by_mlkit;
    String total_number_of_successful_qr_read_by_zxing;
    String successful_tag_cropping_done_when_read_by_zxing_in_nfhd;
    String unsuccessful_tag_cropping_done_when_read_by_zxing_in_nfhd;
    String total_number_of_time_tag_failed_zxing_and_mlkit;
    /**
     * The trailing underscore is part of this identifier and must be kept exactly wherever the
     * field is accessed.
     */
    String number_of_times_find_finder_pattern_was_unsuccessful_mlkit_;
    String successful_tag_cropping_template_time;
    String unsuccessful_tag_cropping_template_time;
    String number_of_times_find_finder_pattern_was_successful_mlkit;
    String successful_tag_cropping_contour_time;
    String unsuccessful_tag_cropping_contour_time;
    /**
     * As Strings, these two preview fields can hold any text; nothing here restricts them to a set
     * of reader names.
     */
    String preview_1_read_by;
    String preview_2_read_by;
    String number_of_times_find_finder_pattern_was_successful_in_nfhd;
    String number_of_times_find_finder_pattern_failed_in_nfhd;
    String api_time_for_request_1;
    String api_time_for_request_2;
    String apitime_in_nfhd;
    String app_name;
    String start_time;
    String total_time_for_processing;
    String time_taken_in_cloud_request1;
    String time_taken_in_cloud_request2;
    String time_taken_in_cloud_hd_request;
    String scan_finish_time;
    String phone_model;
    String time_required_to_reach_2nd_preview_after_opening_activity;
    /**
     * qrcode and tag_type are plain text with no format checks, so an empty string and null are
     * both possible and distinct.
     */
    String qrcode;
    String tag_type;
    String first_frame_number_read_either_by_zxing_or_mlkit_nfhd;
    String last_frame_number_which_was_processed_by_either_mlKit_or_zxing;
    String frame_number_first_frame_read_either_mlkit_or_zxing;
    String number_of_frames_used_for_succcessful_tag_cropping_in_zxing;
    String number_of_frames_used_in_successful_tag_cropping_by_mlkit;
    String time_taken_to_calculatesurffeaturesnonflashjni;
    String time_taken_to_loadModelfromjnitime;
    String time_taken_for_complete_3d_detection;
    String time_taken_for_detect3dfromjni;
    String time_taken_for_detect3dfrompytorchcpp;
    String time_taken_for_successful_tag_crop_when_read_by_zxing_in_nfhd;
    String time_taken_for_successful_tag_cropping_read_by_mlkit_in_nfhd;
    /**
     * Counters near the end are Strings like the rest; incrementing one means parse, add and
     * convert back, and a null value would make Integer.parseInt throw.
     */
    String number_of_times_take_picture_called;
    String threed_result;
    String threed_detection_start_time;
    String times_taken_to_execute_takepicture_request;
    String time_taken_to_complete_takepicture_by_camera;

}
