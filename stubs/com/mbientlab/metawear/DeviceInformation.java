/**
 * Stand-in for the MetaWear Android API's DeviceInformation: the board's identity strings, shown
 * through toString.
 */
package com.mbientlab.metawear;

public class DeviceInformation {
    public final String manufacturer;
    public final String modelNumber;
    public final String serialNumber;
    public final String firmwareRevision;
    public final String hardwareRevision;

    public DeviceInformation(String manufacturer, String modelNumber, String serialNumber,
            String firmwareRevision, String hardwareRevision) {
        this.manufacturer = manufacturer;
        this.modelNumber = modelNumber;
        this.serialNumber = serialNumber;
        this.firmwareRevision = firmwareRevision;
        this.hardwareRevision = hardwareRevision;
    }

    @Override
    public String toString() {
        return "{manufacturer: " + manufacturer + ", model: " + modelNumber + ", serial: " + serialNumber
                + ", firmware: " + firmwareRevision + ", hardware: " + hardwareRevision + "}";
    }
}
