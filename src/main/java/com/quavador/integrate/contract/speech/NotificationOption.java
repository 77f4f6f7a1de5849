package com.quavador.integrate.contract.speech;

/**
 * 提示信息(Notification)的操作选项：用户说出 keyword 即选中 sense
 *
 * @see NotificationInfo.Builder#addOption(String, String, String, float)
 */
public class NotificationOption {

    private String sense;       // 选项含义，选中时回传
    private String keyword;     // 选项关键词
    private String pinyin;      // 关键词拼音
    private String threshold;   // 识别阈值

    public NotificationOption(String sense, String keyword, String pinyin, String threshold) {
        this.sense = sense;
        this.keyword = keyword;
        this.pinyin = pinyin;
        this.threshold = threshold;
    }

    public String getSense() {
        return sense;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getThreshold() {
        return threshold;
    }

    @Override
    public String toString() {
        return "NotificationOption{" +
                "sense='" + sense + '\'' +
                ", keyword='" + keyword + '\'' +
                ", pinyin='" + pinyin + '\'' +
                ", threshold='" + threshold + '\'' +
                '}';
    }
}
