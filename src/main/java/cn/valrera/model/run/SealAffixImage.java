/*
 * Records one image that belongs to a stamping record, linked by sealAffixId, along with its type
 * label, stored path, upload time and URL. imageType takes one of the four IMAGE_TYPE_* strings at
 * the bottom of the class.
 */
package cn.valrera.model.run;

import java.util.Date;

public class SealAffixImage {

    private Long sealAffixImageId;
    /**
     * Holds the id of the SealAffix record the image belongs to; nothing here checks that the
     * record exists.
     */
    private Long sealAffixId;
    private String imageType;
    /**
     * imagePath and affixImageUrl are separate fields, and neither is derived from the other here.
     */
    private String imagePath;
    private Date uploadTime;
    private String affixImageUrl; // 用印图片url

    public String getAffixImageUrl() {
        return affixImageUrl;
    }

    public void setAffixImageUrl(String affixImageUrl) {
        this.affixImageUrl = affixImageUrl;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getImageType() {
        return imageType;
    }

    public Long getSealAffixId() {
        return sealAffixId;
    }

    public Long getSealAffixImageId() {
        return sealAffixImageId;
    }

    public Date getUploadTime() {
        return uploadTime;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    public void setSealAffixId(Long sealAffixId) {
        this.sealAffixId = sealAffixId;
    }

    public void setSealAffixImageId(Long sealAffixImageId) {
        this.sealAffixImageId = sealAffixImageId;
    }

    public void setUploadTime(Date uploadTime) {
        this.uploadTime = uploadTime;
    }

    /**
     * Compare with equals, because the setter accepts any string.
     */
    public static final String IMAGE_TYPE_WHITE = "白光";
    public static final String IMAGE_TYPE_UV = "紫外光";
    public static final String IMAGE_TYPE_BEFORE = "拍照前";
    public static final String IMAGE_TYPE_AFTER = "拍照后";

}
