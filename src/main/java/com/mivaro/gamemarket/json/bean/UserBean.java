/*
 * Holds one user's profile and account values: ids, level, image URL, logon fields, names, contact
 * and card numbers, several status fields, an address list, and an error code and message. Every
 * scalar is a String, so no parsing, validation or type conversion happens here. Numbers, dates
 * and flags stay exactly as set. setAddress stores the given list reference and getAddress returns
 * that same reference, so changes to the list are seen through both. The class is not
 * Serializable.
 */
package com.mivaro.gamemarket.json.bean;

import java.util.List;

public class UserBean {
    /**
     * The error fields sit beside the profile fields, so one instance can carry profile data, an
     * error or both. Nothing here enforces which.
     */
    private String errorCode;
    private String userId;
    private String userLevel;
    private String userImageURL;
    private String logonId;
    private String logonPassword;
    private String name;
    private String nickName;
    private String sex;
    /**
     * Kept as text with no date format checked; callers parse it themselves.
     */
    private String birthDate;
    private String phoneNo;
    private String memberCardNo;
    private String internalNum;
    /**
     * A balance kept as text, so arithmetic needs parsing first, and whatever formatting the value
     * arrived with is kept.
     */
    private String yifubaoBalance;
    private String eppStatus;
    private String accountNo;
    /**
     * lockFlag, isBindMobile and emailStatus are Strings, not booleans. This class defines no
     * accepted values for them.
     */
    private String lockFlag;
    private String isBindMobile;
    private String emailStatus;
    /**
     * Null until set; toString then prints null for it.
     */
    private List<UserAddress> address;
    private String errorMessage;

    public String getAccountNo() {
        return accountNo;
    }

    public List<UserAddress> getAddress() {
        return address;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getEmailStatus() {
        return emailStatus;
    }

    public String getEppStatus() {
        return eppStatus;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getInternalNum() {
        return internalNum;
    }

    public String getIsBindMobile() {
        return isBindMobile;
    }

    public String getLockFlag() {
        return lockFlag;
    }

    public String getLogonId() {
        return logonId;
    }

    public String getLogonPassword() {
        return logonPassword;
    }

    public String getMemberCardNo() {
        return memberCardNo;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getSex() {
        return sex;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserImageURL() {
        return userImageURL;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public String getYifubaoBalance() {
        return yifubaoBalance;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public void setAddress(List<UserAddress> address) {
        this.address = address;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setEmailStatus(String emailStatus) {
        this.emailStatus = emailStatus;
    }

    public void setEppStatus(String eppStatus) {
        this.eppStatus = eppStatus;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setInternalNum(String internalNum) {
        this.internalNum = internalNum;
    }

    public void setIsBindMobile(String isBindMobile) {
        this.isBindMobile = isBindMobile;
    }

    public void setLockFlag(String lockFlag) {
        this.lockFlag = lockFlag;
    }

    public void setLogonId(String logonId) {
        this.logonId = logonId;
    }

    public void setLogonPassword(String logonPassword) {
        this.logonPassword = logonPassword;
    }

    public void setMemberCardNo(String memberCardNo) {
        this.memberCardNo = memberCardNo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserImageURL(String userImageURL) {
        this.userImageURL = userImageURL;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public void setYifubaoBalance(String yifubaoBalance) {
        this.yifubaoBalance = yifubaoBalance;
    }

    /**
     * Built by concatenation, so null fields print as null. The address list prints through its
     * own toString, which uses each element's toString.
     */
    @Override
    public String toString() {
        return "UserBean [errorCode=" + errorCode + ", userId=" + userId + ", userLevel=" + userLevel
                + ", userImageURL=" + userImageURL + ", logonId=" + logonId + ", logonPassword=" + logonPassword
                + ", name=" + name + ", nickName=" + nickName + ", sex=" + sex + ", birthDate=" + birthDate
                + ", phoneNo=" + phoneNo + ", memberCardNo=" + memberCardNo + ", internalNum=" + internalNum
                + ", yifubaoBalance=" + yifubaoBalance + ", eppStatus=" + eppStatus + ", accountNo=" + accountNo
                + ", lockFlag=" + lockFlag + ", isBindMobile=" + isBindMobile + ", emailStatus=" + emailStatus
                + ", address=" + address + "]";
    }
}
