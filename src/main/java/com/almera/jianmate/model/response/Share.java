/*
 * Holds the data for a share action: texts, links, image URLs, an optional Bitmap logo and two
 * flags. It travels between components as a Parcelable. parse fills only part of the fields from
 * JSON, and the rest stay null or false until a setter sets them. writeToParcel and the Parcel
 * constructor must handle the fields in exactly the same order, because a Parcel stores values by
 * position, not by name. The platform rebuilds instances through CREATOR.
 */
package com.almera.jianmate.model.response;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.almera.jianmate.util.JsonUtils;
import com.almera.jianmate.util.MyException;

import org.json.JSONObject;

public class Share implements Parcelable {
    private String id;
    private String title;
    private String content;
    private String url;
    private String img;

    private String wxa_url;
    private String wxa_img;

    /**
     * Written last into the parcel with writeParcelable. A null logo is read back as null.
     */
    private Bitmap imgLogo;

    private String status;
    private String adType;
    private boolean needDescription; //是否需要在分享界面编辑描述
    private String source;
    private String shareFrom;
    private String shareSkuId; //分享产品SKUId
    private String description;
    private String uid;
    private String p_version;
    private String code;
    private String sc;
    private String name;
    private String adwords;
    private String wechat_content;
    private String extraData;
    private boolean isShareUserCard;
    /**
     * Has no getter or setter. Only parse and the Parcel constructor assign it.
     */
    private String urlMini;

    public String getAdType() {
        return adType;
    }

    public String getAdwords() {
        return adwords;
    }

    public Bitmap getImgLogo() {
        return imgLogo;
    }

    public boolean isShareUserCard() {
        return isShareUserCard;
    }

    public String getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getP_version() {
        return p_version;
    }

    public String getSc() {
        return sc;
    }

    public String getShareFrom() {
        return shareFrom;
    }

    public String getSource() {
        return source;
    }

    public String getShareSkuId() {
        return shareSkuId;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getUid() {
        return uid;
    }

    public String getUrl() {
        return url;
    }

    public String getWechat_content() {
        return wechat_content;
    }

    public String getWxa_url() {
        return wxa_url;
    }

    public String getWxa_img() {
        return wxa_img;
    }

    public String getExtraData() {
        return extraData;
    }

    public boolean isNeedDescription() {
        return needDescription;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setAdwords(String adwords) {
        this.adwords = adwords;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeedDescription(boolean needDescription) {
        this.needDescription = needDescription;
    }

    public void setP_version(String p_version) {
        this.p_version = p_version;
    }

    public void setSc(String sc) {
        this.sc = sc;
    }

    public void setShareFrom(String shareFrom) {
        this.shareFrom = shareFrom;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setShareSkuId(String shareSkuId) {
        this.shareSkuId = shareSkuId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWechat_content(String wechat_content) {
        this.wechat_content = wechat_content;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public void setImgLogo(Bitmap imgLogo) {
        this.imgLogo = imgLogo;
    }

    public void setShareUserCard(boolean shareUserCard) {
        isShareUserCard = shareUserCard;
    }

    public void setWxa_img(String wxa_img) {
        this.wxa_img = wxa_img;
    }

    public void setWxa_url(String wxa_url) {
        this.wxa_url = wxa_url;
    }

    /**
     * Reads each value with JsonUtils.optString under a key equal to the field name, and
     * isShareUserCard with a default of false. id, sc, description, code and the other fields not
     * read here are left unset, so callers must set them through setters.
     */
    public static Share parse(JSONObject jsonObject) throws MyException {
        Share share = new Share();
        share.setContent(JsonUtils.optString(jsonObject, "content"));
        share.setTitle(JsonUtils.optString(jsonObject, "title"));
        share.setName(JsonUtils.optString(jsonObject, "name"));
        share.setAdwords(JsonUtils.optString(jsonObject, "adwords"));
        share.setUrl(JsonUtils.optString(jsonObject, "url"));
        share.setImg(JsonUtils.optString(jsonObject, "img"));
        share.setWechat_content(JsonUtils.optString(jsonObject, "wechat_content"));
        // Assigned directly because no setter exists.
        share.urlMini = JsonUtils.optString(jsonObject, "urlMini");
        share.setShareUserCard(JsonUtils.optBoolean(jsonObject, "isShareUserCard", false));
        share.setWxa_url(JsonUtils.optString(jsonObject, "wxa_url"));
        share.setWxa_img(JsonUtils.optString(jsonObject, "wxa_img"));
        return share;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.adType);
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.uid);
        dest.writeString(this.content);
        dest.writeString(this.p_version);
        dest.writeString(this.status);
        dest.writeString(this.source);
        dest.writeString(this.name);
        dest.writeString(this.adwords);
        dest.writeString(this.url);
        dest.writeString(this.img);
        dest.writeString(this.wechat_content);
        dest.writeString(this.wxa_url);
        dest.writeString(this.wxa_img);
        dest.writeString(this.description);
        dest.writeString(this.code);
        dest.writeString(this.sc);
        dest.writeString(this.shareSkuId);
        dest.writeString(this.shareFrom);
        dest.writeString(this.extraData);
        dest.writeByte(this.needDescription ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isShareUserCard ? (byte) 1 : (byte) 0);
        dest.writeString(this.urlMini);
        // Passes flags on so the Bitmap is written with the same flags as this object.
        dest.writeParcelable(this.imgLogo, flags);
    }

    /**
     * Empty instance for parse and for callers that fill the fields through setters.
     */
    public Share() {
    }

    /**
     * Reads the fields in the order writeToParcel wrote them. Any mismatch would shift every later
     * value into the wrong field.
     */
    protected Share(Parcel in) {
        this.adType = in.readString();
        this.id = in.readString();
        this.title = in.readString();
        this.uid = in.readString();
        this.content = in.readString();
        this.p_version = in.readString();
        this.status = in.readString();
        this.source = in.readString();
        this.name = in.readString();
        this.adwords = in.readString();
        this.url = in.readString();
        this.img = in.readString();
        this.wechat_content = in.readString();
        this.wxa_url = in.readString();
        this.wxa_img = in.readString();
        this.description = in.readString();
        this.code = in.readString();
        this.sc = in.readString();
        this.shareSkuId = in.readString();
        this.shareFrom = in.readString();
        this.extraData = in.readString();
        // Any nonzero byte counts as true.
        this.needDescription = in.readByte() != 0;
        this.isShareUserCard = in.readByte() != 0;
        this.urlMini = in.readString();
        // Uses Bitmap's class loader so the Bitmap creator can be found when the logo is read
        // back.
        this.imgLogo = in.readParcelable(Bitmap.class.getClassLoader());
    }

    /**
     * Required by Parcelable. createFromParcel rebuilds a Share through the Parcel constructor,
     * and newArray allocates typed arrays.
     */
    public static final Parcelable.Creator<Share> CREATOR = new Parcelable.Creator<Share>() {
        @Override
        public Share createFromParcel(Parcel source) {
            return new Share(source);
        }

        @Override
        public Share[] newArray(int size) {
            return new Share[size];
        }
    };
}
