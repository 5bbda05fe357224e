/*
 * Gson object that pairs a device id with an OS code. It is not a Model, so it is never stored.
 */
package br.com.lorvenor.anpocs.entities.GCM;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceRegistration {

    @SerializedName("IdDevice")
    @Expose
    private String idDevice;

    /**
     * Defaults to 1 unless setOs changes it.
     */
    @SerializedName("OS")
    @Expose
    private int os = 1;

    public String getIdDevice() {
        return idDevice;
    }

    public void setIdDevice(String idDevice) {
        this.idDevice = idDevice;
    }

    public int getOs() {
        return os;
    }

    public void setOs(int os) {
        this.os = os;
    }
}
