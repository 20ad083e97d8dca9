/*
 * Maps a merchant query reply: a code, a success flag and a message, plus a nested DataBean with
 * terminal and merchant details. Lombok's Data builds the outer accessors, equals and hashCode,
 * @Keep keeps the classes from being removed when the code is minified, and Serializable lets both
 * classes travel in a Bundle or Intent.
 */
package com.youzan.pay.channel_sdk.bean;

import android.support.annotation.Keep;

import java.io.Serializable;

import lombok.Data;
import lombok.Getter;
import lombok.Setter;

@Data
@Keep
public class MerchantQueryResult implements Serializable{

    private int code;
    private DataBean data;
    private boolean success;
    private String message;

    @Keep
    @Getter
    @Setter
    public static class DataBean implements Serializable {

        private String ext;
        private String pos_sn;
        private String mch_name;
        private String description;
        private String terminal;
        private String payeeId;
        private String mch_id;
        private int status;

        /**
         * Written by hand because DataBean gets only getters and setters; it lists every field.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "ext='" + ext + '\'' +
                    ", pos_sn='" + pos_sn + '\'' +
                    ", mch_name='" + mch_name + '\'' +
                    ", description='" + description + '\'' +
                    ", terminal='" + terminal + '\'' +
                    ", payeeId='" + payeeId + '\'' +
                    ", mch_id='" + mch_id + '\'' +
                    ", status=" + status +
                    '}';
        }
    }

    /**
     * Because it is declared here, Lombok's Data generates no toString; data prints through
     * DataBean's own toString.
     */
    @Override
    public String toString() {
        return "MerchantQueryResult{" +
                "code=" + code +
                ", data=" + data +
                ", success=" + success +
                ", message='" + message + '\'' +
                '}';
    }
}
