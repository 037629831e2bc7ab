/*
 * Plain holder for one chatter's details, split into a short group of fields compared by
 * isSameChatter and a larger group of profile fields. isSameChatter treats its second argument as
 * a partial record, with equalsNullSafe as its string comparison.
 */
package com.RalsaRio.main;

public class ChatterInfo
{
    public String userId;
    public String nickname;
    public String clientVersion;
    public String deviceNumber;
    public String statusText;
    public String extraText;
    public String avatarUrl;
    public Boolean active;
    public Integer level;
    public Boolean visible;
    public Integer count;
    public String label;
    public Integer rank;
    public String note;

    /** Profile fields the screens fill from the server's user record (sx ag px bg fl st lg ...). */
    public String id;
    public String name;
    public String displayName;
    public String subtitle;
    public String sex;
    public String age;
    public String groupCode;
    public String signature;
    public String distance;
    public String pc;
    public String profileCode;
    /**
     * Unlike most fields, status, loggedIn and friendCount start at 0 or false instead of null.
     */
    public Integer status = 0;
    public Boolean loggedIn = false;
    public Boolean hasLogo;
    public Boolean ignored;
    public Integer friendCount = 0;
    public Integer followerCount;

    /** Friend or follow state ("fl"), under the names the screens use. */
    public Integer flag;
    public Integer friendFlag;
    public Integer friendLevel;
    public Integer followState;

    /** Photo host ("px"), under the names the screens use. */
    public String host;
    public String pxHost;
    public String pixelHost;
    public String photoHost;
    public String picHost;
    public String pictureHost;
    public String photo;
    public String logoHost;
    public String server;
    public String logoUrl;

    /** Blog or server subdomain ("bg"), under the names the screens use. */
    public String background;
    public String blog;

    /**
     * Both arguments must be non-null. userId must match exactly, two nulls counting as equal; for
     * each later field a null in ci2 passes, otherwise it must equal ci1's. Example: ci1 nickname
     * "Ann" against ci2 nickname null passes, against "Bo" returns false. The profile fields from
     * id onward are not compared.
     */
    public static Boolean isSameChatter(final ChatterInfo ci1,
            final ChatterInfo ci2) {
        if (!equalsNullSafe(ci1.userId, ci2.userId)) {
            return false;
        } else if (!equalsNullSafe(ci1.nickname, ci2.nickname) && !(ci2.nickname == null)) {
            return false;
        } else if (!equalsNullSafe(ci1.clientVersion, ci2.clientVersion) && !(ci2.clientVersion == null)) {
            return false;
        } else if (!equalsNullSafe(ci1.deviceNumber, ci2.deviceNumber) && !(ci2.deviceNumber == null)) {
            return false;
        } else if (!equalsNullSafe(ci1.statusText, ci2.statusText) && !(ci2.statusText == null)) {
            return false;
        } else if (!equalsNullSafe(ci1.extraText, ci2.extraText) && !(ci2.extraText == null)) {
            return false;
        } else if (!equalsNullSafe(ci1.avatarUrl, ci2.avatarUrl) && !(ci2.avatarUrl == null)) {
            return false;
        } else if (!equalsNullSafe(ci1.label, ci2.label) && !(ci2.label == null)) {
            return false;
        } else if ((ci1.active != ci2.active) && !(ci2.active == null)) {
            return false;
        } else if (ci2.level != null && !ci2.level.equals(ci1.level)) {
            return false;
        } else if ((ci1.visible != ci2.visible) && !(ci2.visible == null)) {
            return false;
        } else if (ci2.count != null && !ci2.count.equals(ci1.count)) {
            return false;
        }

        return true;
    }

    /**
     * Two nulls are equal and one null is not; otherwise String.equals decides, so "ann" and "Ann"
     * differ.
     */
    public static Boolean equalsNullSafe(String str1, String str2) {
        if (str1 == null && str2 == null) {
            return true;
        } else if (str1 == null && str2 != null) {
            return false;
        } else if (str1 != null && str2 == null) {
            return false;
        }
        return str1.equals(str2);
    }
}
