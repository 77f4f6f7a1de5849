/*
 * Holds one shared wake-up word (text, pinyin, threshold string, optional greetings and a hide
 * flag) and moves it between JSON, Android Parcels and Java copies. The constructors strip commas
 * from word and pinyin. The deprecated static fromJson methods turn JSON entries into instances,
 * and fromJsonArray keeps only entries whose word, pinyin and threshold are all non-empty. toJson
 * and writeToParcel carry every field except source, which each public constructor sets to the API
 * constant. Equality and hashing look only at word, pinyin and source.
 */
package com.quavador.integrate.contract.speech;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.quavador.lyra.ailog.AILog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公有唤醒词对象
 */
public class GeneralWakeUp implements Parcelable, Cloneable {


    private static final String TAG = "GeneralWakeUp";

    private String word;
    private String pinyin;
    private String threshold;
    private String[] greetings;//用于播报的唤醒应答
    private boolean isHide;

    /**
     * Takes one of the SOURCE_ constants. It joins word and pinyin in equals and hashCode, so the
     * same word from two sources counts as two different entries.
     */
    private String source;  //表明这个字段是从哪里来的

    public final static String SOURCE_XML_INSIDE = "xmlInside";
    public final static String SOURCE_XML_OUTSIDE = "xmlOutside";
    public final static String SOURCE_PRODUCT = "product.cfg";
    public final static String SOURCE_API = "ddsApi";

    public GeneralWakeUp() {
        source = SOURCE_API;
    }
    public GeneralWakeUp(String word) {
        this(word, "", "");
    }

    /**
     * word and pinyin must be non-null here, because replace is called on them directly. Commas
     * are removed, so "ni,hao" becomes "nihao", while threshold is kept as given; the result is
     * hidden and has no greetings.
     */
    public GeneralWakeUp(String word, String pinyin, String threshold) {
        this(word.replace(",", ""), pinyin.replace(",", ""), threshold, null, true);
    }

    /**
     * Unlike the three-argument form, a null word or pinyin becomes an empty string before commas
     * are stripped; the result is always hidden.
     */
    public GeneralWakeUp(String word, String pinyin, String threshold, String[] greetings) {
        this(word == null ? "" : word.replace(",", ""), pinyin == null ? "" : pinyin.replace(",", ""), threshold, greetings, true);
    }

    public GeneralWakeUp(String word, String pinyin, String threshold, String[] greetings, boolean isHide) {
        this.word = word;
        this.pinyin = pinyin;
        this.threshold = threshold;
        this.greetings = greetings;
        this.isHide = isHide;

        source = SOURCE_API;
    }


    /**
     * Reads fields in the same order writeToParcel writes them, so the two must change together.
     * source is not in the parcel and stays null here, so a parceled copy does not equal an
     * instance built by a public constructor.
     */
    protected GeneralWakeUp(Parcel in) {
        word = in.readString();
        pinyin = in.readString();
        threshold = in.readString();
        greetings = in.createStringArray();
        // isHide travels as the string "true" or "false"; any other value, including null, reads
        // back as false.
        isHide = TextUtils.equals("true", in.readString());
    }

    public static final Creator<GeneralWakeUp> CREATOR = new Creator<GeneralWakeUp>() {
        @Override
        public GeneralWakeUp createFromParcel(Parcel in) {
            return new GeneralWakeUp(in);
        }

        @Override
        public GeneralWakeUp[] newArray(int size) {
            return new GeneralWakeUp[size];
        }
    };

    @Deprecated
    public static GeneralWakeUp fromJson(String str) {
        try {
            return fromJson(new JSONObject(str));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Deprecated
    public static GeneralWakeUp fromJson(JSONObject jsonObject) {
        try {
            String word = jsonObject.optString("major");
            if (TextUtils.isEmpty(word)) {
                word = jsonObject.getString("name");
            }
            String pinyin = jsonObject.optString("pinyin");
            String threshold = jsonObject.optString("threshold");
            return new GeneralWakeUp(word, pinyin, threshold);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    @Deprecated
    public static List<GeneralWakeUp> fromJsonArray(String str) {
        List<GeneralWakeUp> majorWakeups = new ArrayList<>();

        AILog.d(TAG, "fromJsonArray: " + str);

        try {
            JSONArray jsonAll = new JSONArray(str);
            for (int i = 0; i < jsonAll.length(); i++) {
                JSONObject jsonObject = jsonAll.getJSONObject(i);
                GeneralWakeUp majorWakeup = fromJson(jsonObject);
                if (majorWakeup != null) {
                    AILog.d(TAG, "Major word: " + majorWakeup.toString());
                    if (TextUtils.isEmpty(majorWakeup.word) || TextUtils.isEmpty(majorWakeup.pinyin) || TextUtils.isEmpty(majorWakeup.threshold)) {
                        AILog.w(TAG, "fromJsonArray: empty field, throw it");
                        continue;
                    }
                    majorWakeups.add(majorWakeup);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return majorWakeups;
    }


    @Deprecated
    public static JSONArray toJsonArray(List<GeneralWakeUp> majorWakeups) {
        JSONArray jsonArray = new JSONArray();
        for (GeneralWakeUp majorWakeup : majorWakeups) {
            jsonArray.put(majorWakeup.toJson());
        }
        return jsonArray;
    }

    /**
     * 判断唤醒词是否只有word字段正确填充
     */
    public static boolean isWordOnly(GeneralWakeUp generalWakeUp) {
        // True for an entry that names only the text, e.g. word "abc" with empty pinyin and
        // threshold; a null argument gives false.
        return null != generalWakeUp && !TextUtils.isEmpty(generalWakeUp.getWord()) && TextUtils.isEmpty(generalWakeUp.getPinyin()) && TextUtils.isEmpty(generalWakeUp.getThreshold());
    }

    /**
     * 判断公有唤醒词是否有效
     */
    public static boolean isValid(GeneralWakeUp generalWakeUp) {
        // Requires all three strings to be non-empty; greetings and isHide play no part.
        return null != generalWakeUp && !TextUtils.isEmpty(generalWakeUp.getWord()) && !TextUtils.isEmpty(generalWakeUp.getPinyin()) && !TextUtils.isEmpty(generalWakeUp.getThreshold());
    }


    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getThreshold() {
        return threshold;
    }

    public void setThreshold(String threshold) {
        this.threshold = threshold;
    }

    public String[] getGreetings() {
        return greetings;
    }

    public void setGreetings(String[] greetings) {
        this.greetings = greetings;
    }

    public boolean isHide() {
        return isHide;
    }

    public void setHide(boolean hide) {
        isHide = hide;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Writes word, pinyin, threshold, greetings and hide; source is left out, so it cannot be
     * restored from this JSON.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("word", word);
            jsonObject.put("pinyin", pinyin);
            jsonObject.put("threshold", threshold);
            // A null greetings array is put as a null value, which org.json treats as removing the
            // key, so the output then has no "greetings" field.
            jsonObject.put("greetings", greetings == null ? null : new JSONArray(Arrays.asList(greetings)));
            jsonObject.put("hide", isHide);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(word);
        dest.writeString(pinyin);
        dest.writeString(threshold);
        dest.writeStringArray(greetings);
        dest.writeString(String.valueOf(isHide));
    }

    @Override
    public Object clone() {
        GeneralWakeUp wakeUpWord = null;
        try {
            wakeUpWord = (GeneralWakeUp) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return wakeUpWord;
    }

    @Override
    public String toString() {
        return "GeneralWakeUp{" +
                "word='" + word + '\'' +
                ", pinyin='" + pinyin + '\'' +
                ", threshold='" + threshold + '\'' +
                ", greetings=" + Arrays.toString(greetings) +
                ", isHide=" + isHide +
                ", source='" + source + '\'' +
                '}';
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, which keeps the two consistent.
        // threshold, greetings and isHide are ignored, so two entries that differ only in
        // threshold are equal.
        return Arrays.hashCode(new Object[]{pinyin, word, source});
    }

    @Override
    public boolean equals(Object obj) {
        if (null != obj && obj instanceof GeneralWakeUp) {
            GeneralWakeUp other = (GeneralWakeUp) obj;
            return TextUtils.equals(pinyin, other.getPinyin()) && TextUtils.equals(word, other.getWord()) && TextUtils.equals(source, other.getSource());
        } else {
            return false;
        }
    }
}
