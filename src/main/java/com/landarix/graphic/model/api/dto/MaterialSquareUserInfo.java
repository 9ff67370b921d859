/*
 * Profile and counters of the current user as returned by getMaterialSquareUserInfo. Each value
 * sits in a private field with a plain getter and setter, and the class has no logic beyond that.
 * Similar-sounding counters are separate fields: collectNumber and collectCount, and printNumber
 * and printedCount, each have their own accessors, and setting one never changes the other.
 */
package com.landarix.graphic.model.api.dto;

public class MaterialSquareUserInfo {
    private String userName; //  用户名
    private int fansNumber; //  粉丝数
    private int collectNumber; // 收藏数
    private int printNumber;// 打印数
    /**
     * No value is set here, so userId, userPhoto and userDesc stay null until data or a setter
     * fills them.
     */
    private String userId;
    private String userPhoto;
    private String userDesc;
    private int attentionCount;  //关注数
    private int issueCount;    // 发布总数
    private int printedCount;   // 被打印总数
    private boolean redDot;   // 图集App全局的红点是否显示
    private int collectCount; // 被收藏总数

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getFansNumber() {
        return fansNumber;
    }

    public void setFansNumber(int fansNumber) {
        this.fansNumber = fansNumber;
    }

    public int getCollectNumber() {
        return collectNumber;
    }

    public void setCollectNumber(int collectNumber) {
        this.collectNumber = collectNumber;
    }

    public int getPrintNumber() {
        return printNumber;
    }

    public void setPrintNumber(int printNumber) {
        this.printNumber = printNumber;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public String getUserDesc() {
        return userDesc;
    }

    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
    }

    public int getAttentionCount() {
        return attentionCount;
    }

    public void setAttentionCount(int attentionCount) {
        this.attentionCount = attentionCount;
    }

    public int getIssueCount() {
        return issueCount;
    }

    public void setIssueCount(int issueCount) {
        this.issueCount = issueCount;
    }

    public int getPrintedCount() {
        return printedCount;
    }

    public void setPrintedCount(int printedCount) {
        this.printedCount = printedCount;
    }

    /**
     * The field is a primitive boolean, so the getter returns it autoboxed and never returns null;
     * it is false until set.
     */
    public Boolean getRedDot() {
        return redDot;
    }

    /**
     * The argument is unboxed into the primitive field, so callers must pass a non-null Boolean or
     * a NullPointerException is thrown.
     */
    public void setRedDot(Boolean redDot) {
        this.redDot = redDot;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    /**
     * Debug text listing every field, including the counters that are easy to confuse.
     */
    @Override
    public String toString() {
        return "MaterialSquareUserInfo{" +
                "userName='" + userName + '\'' +
                ", fansNumber=" + fansNumber +
                ", collectNumber=" + collectNumber +
                ", printNumber=" + printNumber +
                ", userId='" + userId + '\'' +
                ", userPhoto='" + userPhoto + '\'' +
                ", userDesc='" + userDesc + '\'' +
                ", attentionCount=" + attentionCount +
                ", issueCount=" + issueCount +
                ", printedCount=" + printedCount +
                ", redDot=" + redDot +
                ", collectCount=" + collectCount +
                '}';
    }
}
