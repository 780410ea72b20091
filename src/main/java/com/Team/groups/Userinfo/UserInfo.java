/*
 * Holds one user's profile for the whole process in static fields, read and written through static
 * getters and setters, so no instance is ever made and every caller sees the same values. Nothing
 * is synchronized or validated. Each value stays null until a setter stores it, except the visitor
 * flag, which starts false, and the state, which starts at 0.
 */
package com.Team.groups.Userinfo;

public class UserInfo {
    /**
     * Profile fields are typed Object, so the setters take any value, null included, and readers
     * must cast what they get back.
     */
    private static Object name;
    private static Object flag;
    private static Object im;
    private static Object address;
    private static Object duty;
    private static Object identy;
    private static Object city;
    /**
     * Three fields share this one declaration, and each still has its own getter and setter below.
     */
    private static Object phone, sex, area;
    private static Object email;
    private static String IMEI;
    private static boolean isVisit = false;//默认不是游客

    public static Object getSex() {
        return sex;
    }

    public static void setSex(Object sex) {
        UserInfo.sex = sex;
    }

    /**
     * @return phone
     */
    public static Object getPhone() {
        return phone;
    }

    /**
     * @param phone 要设置的 phone
     */
    public static void setPhone(Object phone) {
        UserInfo.phone = phone;
    }

    public static Object getFlag() {
        return flag;
    }

    public static void setFlag(Object flag) {
        UserInfo.flag = flag;
    }

    public static Object getArea() {
        return area;
    }

    public static void setArea(Object area) {
        UserInfo.area = area;
    }

    /**
     * Hands back the String field widened to Object, so a caller that needs text must cast it back
     * to String.
     */
    public static Object getIMEI() {
        return IMEI;
    }

    public static void setIMEI(String iMEI) {
        IMEI = iMEI;
    }

    public static Object getIdenty() {
        return identy;
    }

    public static void setIdenty(Object identy) {
        UserInfo.identy = identy;
    }

    public static Object getEmail() {
        return email;
    }

    public static void setEmail(Object email) {
        UserInfo.email = email;
    }

    public static Object getAddress() {
        return address;
    }

    public static void setAddress(Object address) {
        UserInfo.address = address;
    }

    public static Object getDuty() {
        return duty;
    }

    public static void setDuty(Object duty) {
        UserInfo.duty = duty;
    }

    public static Object getName() {
        return name;
    }

    public static void setName(Object name) {
        UserInfo.name = name;
    }

    public static Object getIm() {
        return im;
    }

    public static void setIm(Object im) {
        UserInfo.im = im;
    }

    public static Object getCity() {
        return city;
    }

    public static void setCity(Object city) {
        UserInfo.city = city;
    }

    public static boolean isVisit() {
        return isVisit;
    }

    public static void setVisit(boolean isVisit) {
        UserInfo.isVisit = isVisit;
    }

    /**
     * A separate int flag that starts at 0 and is independent of the Object flag field:
     * HttpHelper.getUserInfo sets 1 while it asks the server, 0 on a reply and 2 on a failure.
     */
    private static int userInfoState;

    public static int getUserInfoState() {
        return userInfoState;
    }

    /**
     * Stores any int; nothing here limits it to the 0, 1 and 2 named above.
     */
    public static void setUserInfoState(int state) {
        userInfoState = state;
    }

}
