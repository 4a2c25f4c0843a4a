/*
 * Holds a filter category that Android can pass between components as a Parcelable. It has a name,
 * a param, a list of options and a visible flag. writeToParcel and the Parcel constructor must
 * write and read the fields in the same order, and each nested OptionList is written and rebuilt
 * through its own CREATOR.
 */
package com.almera.jianmate.model.response.finddesign;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Category implements Parcelable {
    public String name;
    public String param;
    public List<OptionList> option_list;
    public int visible;
    public static class OptionList implements Parcelable{
        public String option_id;
        public String text;
        public String relation_category;
        /**
         * Builds an option with only its text set. option_id and relation_category stay null,
         * which writeString accepts.
         */
        public OptionList(String text){
            this.text=text;
        }
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.option_id);
            dest.writeString(this.text);
            dest.writeString(this.relation_category);
        }

        /**
         * Reads the three strings in the order OptionList.writeToParcel wrote them. Reordering
         * either side would shift values into the wrong fields.
         */
        protected OptionList(Parcel in) {
            this.option_id = in.readString();
            this.text = in.readString();
            this.relation_category = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android looks up this static CREATOR to rebuild single OptionList objects and arrays of
         * them from a Parcel.
         */
        public static final Creator<OptionList> CREATOR = new Creator<OptionList>() {
            @Override
            public OptionList createFromParcel(Parcel source) {
                return new OptionList(source);
            }

            @Override
            public OptionList[] newArray(int size) {
                return new OptionList[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.param);
        // writeTypedList writes the size and then each OptionList, or -1 for a null list. The
        // constructor's createTypedArrayList turns that back into a list or null.
        dest.writeTypedList(this.option_list);
        dest.writeInt(this.visible);
    }

    /**
     * Reads name, param, option_list and visible in exactly the order writeToParcel wrote them.
     */
    protected Category(Parcel in) {
        this.name = in.readString();
        this.param = in.readString();
        this.option_list = in.createTypedArrayList(OptionList.CREATOR);
        this.visible = in.readInt();
    }

    /**
     * Android uses this CREATOR to unparcel Category objects and to size Category arrays.
     */
    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel source) {
            return new Category(source);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
}
