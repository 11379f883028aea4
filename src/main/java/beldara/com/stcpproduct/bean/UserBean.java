/*
 * Serializable profile of the logged-in customer account: quotas, city, status flags, login and
 * device data, creation and modification records, and credentials. Java serialization computes the
 * class version from its shape, so adding or removing a field makes copies serialized earlier fail
 * to load. Several values appear twice under different spellings, and each pair is backed by
 * separate fields. toString covers most fields but not all.
 */
package beldara.com.stcpproduct.bean;

import java.io.Serializable;

public class UserBean implements Serializable {
    //终端用户显示品种数量
    private int goodsPoint;
    //采购商可发订单数量
    private int orderPoint;
    //客户所在城市名称
    private String sessionCityName;
    //客户所在城市防osCode
    private String sessionCityCode;
    //是否为母采购商
    private int mainFlag;

    /**
     * Timestamps such as create_time and last_login_time are kept as plain strings; nothing here
     * parses or validates them.
     */
    private String create_time;
    /**
     * creator, modify_id, id and user_id are separate int identifiers; an int that was never set
     * reads as 0, which cannot be told apart from a real 0.
     */
    private int creator;
    private String creator_name;
    private String customerName;
    private int customerType;
    private String customer_code;
    /**
     * deviceNo and device_no are distinct fields with their own accessors; setting one leaves the
     * other unchanged, and toString prints both.
     */
    private String deviceNo;
    private String device_no;
    private int id;
    /**
     * Reached through two accessor pairs, isEducation/setEducation and
     * isIsEducation/setIsEducation, which read and write this same field.
     */
    private boolean isEducation;
    /**
     * isSystem, is_binding, is_confirm, manager, status and customerType are int codes whose
     * meanings are not defined in this class.
     */
    private int isSystem;
    private int is_binding;
    private int is_confirm;
    private String last_login_time;
    /**
     * loginStatus and login_status are two independent fields, like the device number pair above.
     */
    private int loginStatus;
    private int login_count;
    /**
     * login_no is text held apart from user_code, customer_code and user_name; none of these is
     * derived from another.
     */
    private String login_no;
    private int login_status;
    private int manager;
    private int modify_id;
    private String modify_name;
    /**
     * newDeviceNo is a third device value beside deviceNo and device_no, with no link between them
     * in this class.
     */
    private String newDeviceNo;
    private String old_customer_no;
    /**
     * old_customer_pwd is printed by toString; user_pwd is not.
     */
    private String old_customer_pwd;
    /**
     * status is a separate int from loginStatus and login_status, and nothing here keeps the three
     * consistent.
     */
    private int status;
    private String user_code;
    private int user_id;
    private String user_name;
    private String user_pwd;

    /**
     * customerSource is another int code and is the last value toString prints.
     */
    private int customerSource;

    public int getCustomerSource() {
        return customerSource;
    }

    public void setCustomerSource(int customerSource) {
        this.customerSource = customerSource;
    }

    /**
     * These accessors come before their field and follow the is/set naming of a boolean property
     * called existApproval.
     */
    public boolean isExistApproval() {
        return isExistApproval;
    }

    public void setExistApproval(boolean existApproval) {
        isExistApproval = existApproval;
    }

    private boolean isExistApproval;

    /**
     * goodsPoint and orderPoint are plain ints with no bounds checks; a negative value is stored
     * as given.
     */
    public int getGoodsPoint() {
        return goodsPoint;
    }

    public void setGoodsPoint(int goodsPoint) {
        this.goodsPoint = goodsPoint;
    }

    public int getOrderPoint() {
        return orderPoint;
    }

    public void setOrderPoint(int orderPoint) {
        this.orderPoint = orderPoint;
    }

    /**
     * City name and city code are held apart; setting one does not update the other.
     */
    public String getSessionCityName() {
        return sessionCityName;
    }

    public void setSessionCityName(String sessionCityName) {
        this.sessionCityName = sessionCityName;
    }

    public String getSessionCityCode() {
        return sessionCityCode;
    }

    public void setSessionCityCode(String sessionCityCode) {
        this.sessionCityCode = sessionCityCode;
    }

    public int getMainFlag() {
        return mainFlag;
    }

    public void setMainFlag(int mainFlag) {
        this.mainFlag = mainFlag;
    }

    public boolean isEducation() {
        return isEducation;
    }

    public void setEducation(boolean education) {
        isEducation = education;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getCreator() {
        return creator;
    }

    public void setCreator(int creator) {
        this.creator = creator;
    }

    public String getCreator_name() {
        return creator_name;
    }

    public void setCreator_name(String creator_name) {
        this.creator_name = creator_name;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public int getCustomerType() {
        return customerType;
    }

    public void setCustomerType(int customerType) {
        this.customerType = customerType;
    }

    public String getCustomer_code() {
        return customer_code;
    }

    public void setCustomer_code(String customer_code) {
        this.customer_code = customer_code;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public String getDevice_no() {
        return device_no;
    }

    public void setDevice_no(String device_no) {
        this.device_no = device_no;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Second accessor pair for isEducation, matching a property named isEducation; it uses the
     * same field as isEducation() above.
     */
    public boolean isIsEducation() {
        return isEducation;
    }

    public void setIsEducation(boolean isEducation) {
        this.isEducation = isEducation;
    }

    public int getIsSystem() {
        return isSystem;
    }

    public void setIsSystem(int isSystem) {
        this.isSystem = isSystem;
    }

    public int getIs_binding() {
        return is_binding;
    }

    public void setIs_binding(int is_binding) {
        this.is_binding = is_binding;
    }

    public int getIs_confirm() {
        return is_confirm;
    }

    public void setIs_confirm(int is_confirm) {
        this.is_confirm = is_confirm;
    }

    public String getLast_login_time() {
        return last_login_time;
    }

    public void setLast_login_time(String last_login_time) {
        this.last_login_time = last_login_time;
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(int loginStatus) {
        this.loginStatus = loginStatus;
    }

    public int getLogin_count() {
        return login_count;
    }

    public void setLogin_count(int login_count) {
        this.login_count = login_count;
    }

    public String getLogin_no() {
        return login_no;
    }

    public void setLogin_no(String login_no) {
        this.login_no = login_no;
    }

    public int getLogin_status() {
        return login_status;
    }

    public void setLogin_status(int login_status) {
        this.login_status = login_status;
    }

    public int getManager() {
        return manager;
    }

    public void setManager(int manager) {
        this.manager = manager;
    }

    public int getModify_id() {
        return modify_id;
    }

    public void setModify_id(int modify_id) {
        this.modify_id = modify_id;
    }

    public String getModify_name() {
        return modify_name;
    }

    public void setModify_name(String modify_name) {
        this.modify_name = modify_name;
    }

    public String getNewDeviceNo() {
        return newDeviceNo;
    }

    public void setNewDeviceNo(String newDeviceNo) {
        this.newDeviceNo = newDeviceNo;
    }

    public String getOld_customer_no() {
        return old_customer_no;
    }

    public void setOld_customer_no(String old_customer_no) {
        this.old_customer_no = old_customer_no;
    }

    public String getOld_customer_pwd() {
        return old_customer_pwd;
    }

    public void setOld_customer_pwd(String old_customer_pwd) {
        this.old_customer_pwd = old_customer_pwd;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUser_code() {
        return user_code;
    }

    public void setUser_code(String user_code) {
        this.user_code = user_code;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_pwd() {
        return user_pwd;
    }

    public void setUser_pwd(String user_pwd) {
        this.user_pwd = user_pwd;
    }

    @Override
    public String toString() {
        // Builds a one-line dump of most fields. sessionCityName, sessionCityCode, mainFlag and
        // isExistApproval are left out, so two users who differ only in those print the same.
        return "UserBean{" +
                "create_time='" + create_time + '\'' +
                ", creator=" + creator +
                ", creator_name='" + creator_name + '\'' +
                ", customerName='" + customerName + '\'' +
                ", customerType=" + customerType +
                ", customer_code='" + customer_code + '\'' +
                ", deviceNo='" + deviceNo + '\'' +
                ", device_no='" + device_no + '\'' +
                ", id=" + id +
                ", isEducation=" + isEducation +
                ", isSystem=" + isSystem +
                ", is_binding=" + is_binding +
                ", is_confirm=" + is_confirm +
                ", last_login_time='" + last_login_time + '\'' +
                ", loginStatus=" + loginStatus +
                ", login_count=" + login_count +
                ", login_no='" + login_no + '\'' +
                ", login_status=" + login_status +
                ", manager=" + manager +
                ", modify_id=" + modify_id +
                ", modify_name='" + modify_name + '\'' +
                ", newDeviceNo='" + newDeviceNo + '\'' +
                ", old_customer_no='" + old_customer_no + '\'' +
                ", old_customer_pwd='" + old_customer_pwd + '\'' +
                ", status=" + status +
                ", user_code='" + user_code + '\'' +
                ", user_id=" + user_id +
                ", user_name='" + user_name + '\'' +
                ", goodsPoint='" + goodsPoint + '\'' +
                ", orderPoint=" + orderPoint + '\'' +
                ", customerSource=" + customerSource +
                '}';
    }
}
