/*
 * Carries a device's name, model and operating system as strings that stay null until set, plus a
 * public int deviceToken.
 */
package app.entity;

import app.service.response.ServiceResult;

public class DeviceRegistration extends ServiceResult {
    /**
     * Public and defaulting to 0, with no accessor, so callers read and write it directly; it is
     * an int, unlike the string fields.
     */
    public int deviceToken;
    private String deviceName;
    private String deviceModel;
    private String deviceOs;

    // Getters and setters
    public String getDeviceName() { return deviceName; }
    public String getDeviceModel() { return deviceModel; }
    public String getDeviceOs() { return deviceOs; }

    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
    public void setDeviceModel(String deviceModel) { this.deviceModel = deviceModel; }
    public void setDeviceOs(String deviceOs) { this.deviceOs = deviceOs; }
}
