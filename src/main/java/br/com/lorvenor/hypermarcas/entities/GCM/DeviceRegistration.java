package br.com.lorvenor.hypermarcas.entities.GCM;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Classe para que representa o objeto que vai ser enviado para o WS para enviar o ID do device.
 */
public class DeviceRegistration {

    @Expose
    @SerializedName("IdDevice")
    private String idDevice;

    /**
     * Defaults to 1, so every new instance sends OS 1 unless setOs is called.
     */
    @Expose
    @SerializedName("OS")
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
