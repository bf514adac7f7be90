/*
 * Bundles two client lists, app clients and na clients, with a total count, all filled by Gson
 * from the matching JSON keys.
 */
package com.braretro.merchant.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Clients implements Serializable {

    /**
     * Either list is null when its key is missing from the JSON.
     */
    @SerializedName("app_clients")
    @Expose
    private List<AppClient> appClients = null;
    @SerializedName("na_clients")
    @Expose
    private List<NaClient> naClients = null;

    /**
     * Kept as the server's string and never computed from the sizes of the two lists, so it can
     * differ from appClients plus naClients.
     */
    @SerializedName("total_clients")
    @Expose
    private String totalClients;

    /**
     * A fixed serialVersionUID keeps serialized forms readable across field changes; being static,
     * Gson skips it when reading or writing JSON.
     */
    private static final long serialVersionUID = -6118188533356798180L;

    public List<AppClient> getAppClients() {
        return appClients;
    }

    public void setAppClients(List<AppClient> appClients) {
        this.appClients = appClients;
    }

    public List<NaClient> getNaClients() {
        return naClients;
    }

    public void setNaClients(List<NaClient> naClients) {
        this.naClients = naClients;
    }

    public String getTotalClients() {
        return totalClients;
    }

    public void setTotalClients(String totalClients) {
        this.totalClients = totalClients;
    }
}
