/*
 * Describes a contact: its original and processed names, a list of PhoneInfo entries kept sorted
 * by number, and cached top number, attribution and operator for display. When unset or empty, the
 * top values are filled from the first phone in the sorted list and then kept. Both classes write
 * and read their fields in a fixed Parcel order, compare by name or number, and clone deeply
 * enough that a copy's phone list can change without touching the original.
 */
package com.quavador.integrate.contract.phone;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 联系人
 */
public class ContactsInfo implements Parcelable, Cloneable, Comparable<ContactsInfo> {

    public static final String SYNC_UNKNOWN = "unknown"; // 未知
    public static final String SYNC_SYNCING = "syncing"; // 正在同步
    public static final String SYNC_CONNECTING = "connecting"; // 连接中
    public static final String SYNC_SUCCEED = "succeed"; // 同步成功
    public static final String SYNC_FAILED = "failed"; // 同步失败

    private String originalName; // 原始名称
    private String processName; // 处理过后的名称
    /**
     * Once a non-empty value is stored, either through a setter, a constructor or the lazy fill in
     * getTopNumber, adding phones later does not change it.
     */
    private String topNumber; // 多个电话号码时，显示的第一个电话号码
    private String topAttribution; // 多个电话号码时，显示的第一个电话号码的归属地
    private String topOperator;
    private List<PhoneInfo> phoneInfos = new ArrayList<>(); // 联系人电话号码列表

    public ContactsInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a change to one method must be
     * matched in the other.
     */
    protected ContactsInfo(Parcel in) {
        originalName = in.readString();
        processName = in.readString();
        topNumber = in.readString();
        topAttribution = in.readString();
        topOperator = in.readString();
        phoneInfos = in.createTypedArrayList(PhoneInfo.CREATOR);
    }

    public static final Creator<ContactsInfo> CREATOR = new Creator<ContactsInfo>() {
        @Override
        public ContactsInfo createFromParcel(Parcel in) {
            return new ContactsInfo(in);
        }

        @Override
        public ContactsInfo[] newArray(int size) {
            return new ContactsInfo[size];
        }
    };

    public String getOriginalName() {
        return originalName;
    }

    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }

    /**
     * Only null falls back: with processName null and originalName "A" this returns "A", but an
     * empty processName is returned as is.
     */
    public String getProcessName() {
        return processName != null ? processName : originalName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike. The first element is the smallest number under
     * PhoneInfo.compareTo, which puts phones with empty numbers first. The value is written back
     * to the field, and equals and hashCode read that field, so calling this getter can change
     * their results.
     */
    public String getTopNumber() {
        if (TextUtils.isEmpty(topNumber)) {
            if (phoneInfos != null && phoneInfos.size() > 0) {
                topNumber = phoneInfos.get(0).getNumber();
            }
        }
        return topNumber;
    }

    public void setTopNumber(String topNumber) {
        this.topNumber = topNumber;
    }

    /**
     * Same lazy fill as getTopNumber, taken from the attribution of the first sorted phone.
     */
    public String getTopAttribution() {
        if (TextUtils.isEmpty(topAttribution)) {
            if (phoneInfos != null && phoneInfos.size() > 0) {
                topAttribution = phoneInfos.get(0).getAttribution();
            }
        }
        return topAttribution;
    }

    public void setTopAttribution(String attribution) {
        this.topAttribution = attribution;
    }

    /**
     * Same lazy fill, using the operator of the first sorted phone.
     */
    public String getTopOperator() {
        if (TextUtils.isEmpty(topOperator)) {
            if (phoneInfos != null && phoneInfos.size() > 0) {
                topOperator = phoneInfos.get(0).getOperator();
            }
        }
        return topOperator;
    }

    public void setTopOperator(String topOperator) {
        this.topOperator = topOperator;
    }

    public List<PhoneInfo> getPhoneInfos() {
        return phoneInfos;
    }

    /**
     * Appends and then re-sorts the whole list, so index 0 stays the smallest number; a null
     * argument makes addAll throw NullPointerException.
     */
    public ContactsInfo addPhoneInfos(List<PhoneInfo> phoneInfos) {
        this.phoneInfos.addAll(phoneInfos);
        Collections.sort(this.phoneInfos);
        return this;
    }

    public void addPhoneInfo(PhoneInfo phoneInfo) {
        phoneInfos.add(phoneInfo);
        // Sorting after each add keeps the order that the top-value getters rely on.
        Collections.sort(phoneInfos);
    }

    public ContactsInfo(String originalName) {
        this.originalName = originalName;
    }

    /**
     * The new PhoneInfo gets the no-argument defaults (mobile type, company flag, empty
     * attribution and operator) except for the number.
     */
    public ContactsInfo(String originalName, String number) {
        this.originalName = originalName;
        this.topNumber = number;
        PhoneInfo phoneInfo = new PhoneInfo();
        phoneInfo.setNumber(number);
        addPhoneInfo(phoneInfo);
    }

    public ContactsInfo(String originalName, String number, String attribution) {
        this.originalName = originalName;
        this.topNumber = number;
        this.topAttribution = attribution;
        PhoneInfo phoneInfo = new PhoneInfo();
        phoneInfo.setNumber(number);
        phoneInfo.setAttribution(attribution);
        addPhoneInfo(phoneInfo);
    }

    @Override
    public String toString() {
        return "ContactsInfo{" +
                "originalName='" + originalName + '\'' +
                ", processName='" + processName + '\'' +
                ", topNumber='" + topNumber + '\'' +
                ", topAttribution='" + topAttribution + '\'' +
                ", topOperator='" + topOperator + '\'' +
                ", phoneInfos=" + phoneInfos +
                '}';
    }

    /**
     * Requires exactly the same class, so a subclass instance never equals a plain ContactsInfo.
     * topOperator is left out here and in hashCode alike, so the two stay consistent. Phone lists
     * are compared element by element in order, which the sorting on insert makes predictable.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (obj == null || !obj.getClass().equals(this.getClass())) {
            return false;
        }

        ContactsInfo other = (ContactsInfo) obj;
        if (TextUtils.equals(originalName, other.originalName)
                && TextUtils.equals(processName, other.processName)
                && TextUtils.equals(topNumber, other.topNumber)
                && TextUtils.equals(topAttribution, other.topAttribution)) {
            if (phoneInfos == null && other.phoneInfos == null) {
                return true;
            } else {
                return phoneInfos != null && phoneInfos.equals(other.phoneInfos);
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Standard 17/31 fold over the same fields equals uses; each null field contributes 0.
        int hash = 17;
        hash = hash * 31 + (originalName == null ? 0 : originalName.hashCode());
        hash = hash * 31 + (processName == null ? 0 : processName.hashCode());
        hash = hash * 31 + (topNumber == null ? 0 : topNumber.hashCode());
        hash = hash * 31 + (topAttribution == null ? 0 : topAttribution.hashCode());
        hash = hash * 31 + (phoneInfos == null ? 0 : phoneInfos.hashCode());
        return hash;
    }

    /**
     * An empty name on this side returns -1 even when the other name is empty too. Otherwise the
     * String.compareTo result is reduced to -1, 0 or 1: "Bo" against "Al" gives a positive value
     * and so 1.
     */
    @Override
    public int compareTo(ContactsInfo o) {
        if (TextUtils.isEmpty(originalName))
            return -1;
        if (TextUtils.isEmpty(o.originalName))
            return 1;

        int compareValue = originalName.compareTo(o.originalName);
        if (compareValue > 0)
            return 1;

        if (compareValue < 0)
            return -1;

        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(originalName);
        dest.writeString(processName);
        dest.writeString(topNumber);
        dest.writeString(topAttribution);
        dest.writeString(topOperator);
        // The phone list goes last, written with writeTypedList to match createTypedArrayList on
        // the read side.
        dest.writeTypedList(phoneInfos);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies every field by reference; that is enough for the Strings, but the
        // list would be shared, so it is replaced below.
        ContactsInfo clone = (ContactsInfo) super.clone();
        clone.phoneInfos = new ArrayList<>();
        // Each phone is cloned into a new list in the same order, so edits to the copy's phones
        // leave the original's untouched.
        for (PhoneInfo phone : phoneInfos) {
            clone.phoneInfos.add((PhoneInfo) phone.clone());
        }
        return clone;
    }


    /**
     * One phone number with its attribution, operator, type and flag; contacts order these by
     * number.
     */
    public static class PhoneInfo implements Parcelable, Cloneable, Comparable<PhoneInfo> {

        public static final String TYPE_TELEPHONE = "座机";
        public static final String TYPE_MOBILEPHONE = "手机";
        public static final String FLAG_HOME = "家";
        public static final String FLAG_COMPANY = "单位";

        private String number;
        private String attribution;
        private String operator;
        private String type;
        private String flag;

        /**
         * number stays null, so a default-built phone sorts before every phone that has a number.
         */
        public PhoneInfo() {
            attribution = "";
            operator = "";
            type = TYPE_MOBILEPHONE;
            flag = FLAG_COMPANY;
        }

        /**
         * Reads number, attribution, operator, type and flag, the same order writeToParcel uses.
         */
        protected PhoneInfo(Parcel in) {
            number = in.readString();
            attribution = in.readString();
            operator = in.readString();
            type = in.readString();
            flag = in.readString();
        }

        /**
         * The parameter order (number, flag, type, attribution, operator) differs from the field
         * and Parcel order, so callers must follow this signature.
         */
        public PhoneInfo(String number, String flag, String type, String attribution, String operator) {
            this.number = number;
            this.attribution = attribution;
            this.operator = operator;
            this.type = type;
            this.flag = flag;
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            // A shallow copy is enough because all five fields are immutable Strings.
            return super.clone();
        }

        public static final Creator<PhoneInfo> CREATOR = new Creator<PhoneInfo>() {
            @Override
            public PhoneInfo createFromParcel(Parcel in) {
                return new PhoneInfo(in);
            }

            @Override
            public PhoneInfo[] newArray(int size) {
                return new PhoneInfo[size];
            }
        };

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public String getAttribution() {
            return attribution;
        }

        public void setAttribution(String attribution) {
            this.attribution = attribution;
        }

        public String getOperator() {
            return operator;
        }

        public void setOperator(String operator) {
            this.operator = operator;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return "PhoneInfo{" +
                    "number='" + number + '\'' +
                    ", attribution='" + attribution + '\'' +
                    ", operator='" + operator + '\'' +
                    ", type='" + type + '\'' +
                    ", flag='" + flag + '\'' +
                    '}';
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            // Uses instanceof, unlike the exact-class check in ContactsInfo.equals, so a subclass
            // instance can equal a plain PhoneInfo.
            if (obj == null || !(obj instanceof PhoneInfo)) {
                return false;
            }
            PhoneInfo other = (PhoneInfo) obj;
            return TextUtils.equals(number, other.number)
                    && TextUtils.equals(flag, other.flag)
                    && TextUtils.equals(attribution, other.attribution)
                    && TextUtils.equals(operator, other.operator)
                    && TextUtils.equals(type, other.type);
        }

        @Override
        public int hashCode() {
            int hash = 17;
            hash = hash * 31 + (number == null ? 0 : number.hashCode());
            hash = hash * 31 + (flag == null ? 0 : flag.hashCode());
            hash = hash * 31 + (attribution == null ? 0 : attribution.hashCode());
            hash = hash * 31 + (operator == null ? 0 : operator.hashCode());
            hash = hash * 31 + (type == null ? 0 : type.hashCode());
            return hash;
        }

        /**
         * Numbers are compared as text, character by character, not as integers: "138" against
         * "139" gives -1, and "9" against "10" gives 1 because '9' sorts after '1'.
         */
        @Override
        public int compareTo(PhoneInfo other) {
            if (TextUtils.isEmpty(number))
                return -1;
            if (TextUtils.isEmpty(other.number))
                return 1;

            int compareValue = number.compareTo(other.number);
            if (compareValue > 0)
                return 1;
            if (compareValue < 0)
                return -1;

            return 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order must match the Parcel constructor; changing either without the other
            // shifts every field.
            dest.writeString(number);
            dest.writeString(attribution);
            dest.writeString(operator);
            dest.writeString(type);
            dest.writeString(flag);
        }
    }
}
