/*
 * Gson model for the more-apps reply: a top-level "data" array whose entries carry name, icon and
 * url strings, read back through getters only.
 */
package com.belvarel.minecraft.spiderman.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Modelmoreapp {

    /**
     * Null when the reply has no "data" key, since Gson leaves absent fields unset.
     */
    @SerializedName("data")
    @Expose
    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }

    public static class Datum {
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("icon")
        @Expose
        private String icon;
        @SerializedName("url")
        @Expose
        private String url;

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getUrl() {
            return url;
        }
    }
}
