package co.garvitia.checko.audio.helper;

/**
 * Device or setting that captured the speech. RECORDING_DEVICE_TYPE_UNSPECIFIED stands for an
 * unknown device.
 */
public enum RecordingDeviceType {
    /**
     * The recording device is unknown.
     */
    RECORDING_DEVICE_TYPE_UNSPECIFIED,
    /**
     * Speech was recorded on a smartphone.
     */
    SMARTPHONE,
    /**
     * Speech was recorded using a personal computer or tablet.
     */
    PC,
    /**
     * Speech was recorded over a phone line.
     */
    PHONE_LINE,
    /**
     * Speech was recorded in a vehicle.
     */
    VEHICLE,
    /**
     * Speech was recorded outdoors.
     */
    OTHER_OUTDOOR_DEVICE,
    /**
     * Speech was recorded indoors.
     */
    OTHER_INDOOR_DEVICE
}
