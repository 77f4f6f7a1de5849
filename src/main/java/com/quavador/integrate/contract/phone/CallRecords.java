package com.quavador.integrate.contract.phone;

/**
 * 通话记录，以JSON传输
 *
 * @see com.quavador.integrate.contract.phone.adapter.CallRecordsAdapter
 */
public class CallRecords {

    private String name; // 联系人名称
    private String number; // 电话号码
    private String type; // 通话类型
    private int count; // 通话次数
    private String time; // 通话时间
    private String attribution; // 号码归属地
    private String operator; // 号码运营商

    public CallRecords() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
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

    @Override
    public String toString() {
        return "CallRecords{" +
                "name='" + name + '\'' +
                ", number='" + number + '\'' +
                ", type='" + type + '\'' +
                ", count=" + count +
                ", time='" + time + '\'' +
                ", attribution='" + attribution + '\'' +
                ", operator='" + operator + '\'' +
                '}';
    }
}
