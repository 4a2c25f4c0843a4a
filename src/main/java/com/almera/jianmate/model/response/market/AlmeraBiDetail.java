/*
 * Response model holding a prompt text and two records of one type, jmtcoin and jmtcash. Bi is
 * Parcelable, so a record can travel in an Android Intent or Bundle. writeToParcel writes its
 * eleven string fields, and the Parcel constructor, reached through CREATOR, reads them back in
 * the same order.
 */
package com.almera.jianmate.model.response.market;

import android.os.Parcel;
import android.os.Parcelable;

import com.almera.jianmate.model.response.Result;

public class AlmeraBiDetail extends Result {

    public String prompt;
    public Bi jmtcoin;
    public Bi jmtcash;     // the red packet (购物金) when the code is one

    public static class Bi implements Parcelable {
        public String jmtcoin_id;
        public String shop_id;
        public String value;
        public String phone;
        public String expire;
        public String remark;
        public String status;
        public String vcode;
        public String verify_qrcode;
        public String verify_code;
        public String jmtcash_id;

        /**
         * Leaves every field null; the fields are public and are filled directly after
         * construction.
         */
        public Bi() {
        }

        /**
         * Read order must match writeToParcel exactly, eleven strings in the same sequence. A
         * mismatch silently moves values into the wrong fields.
         */
        protected Bi(Parcel in) {
            jmtcoin_id = in.readString();
            shop_id = in.readString();
            value = in.readString();
            phone = in.readString();
            expire = in.readString();
            remark = in.readString();
            status = in.readString();
            vcode = in.readString();
            verify_qrcode = in.readString();
            verify_code = in.readString();
            jmtcash_id = in.readString();
        }

        /**
         * Android finds this public static CREATOR field to rebuild a Bi from a parcel through the
         * protected constructor; newArray lets it restore Bi arrays.
         */
        public static final Creator<Bi> CREATOR = new Creator<Bi>() {
            @Override
            public Bi createFromParcel(Parcel in) {
                return new Bi(in);
            }

            @Override
            public Bi[] newArray(int size) {
                return new Bi[size];
            }
        };

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are written into the parcel.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // A new field must be written here and read in the Parcel constructor at the same
            // position, or every later field shifts.
            dest.writeString(jmtcoin_id);
            dest.writeString(shop_id);
            dest.writeString(value);
            dest.writeString(phone);
            dest.writeString(expire);
            dest.writeString(remark);
            dest.writeString(status);
            dest.writeString(vcode);
            dest.writeString(verify_qrcode);
            dest.writeString(verify_code);
            dest.writeString(jmtcash_id);
        }
    }

}
