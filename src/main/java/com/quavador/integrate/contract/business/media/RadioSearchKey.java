/*
 * Holds the slots of a radio search request as strings, filled empty, from a JSON object, or from
 * a Parcel. The JSON path copies each named key into the field of the same name and keeps the
 * whole input text in jsonStr. Setters change single fields and never update that text. toString
 * lists the fields but leaves jsonStr out.
 */
package com.quavador.integrate.contract.business.media;

import android.os.Parcel;

import com.quavador.lyra.ailog.AILog;

import org.json.JSONObject;

public class RadioSearchKey {

    private static final String TAG = "RadioSearchKey";

    /**
     * Filled from the "localfmName" key; its setter takes a parameter named fmName but writes this
     * field.
     */
    private String localfmName;              //localfm搜索的Fm
    /**
     * Both frequencies stay text; a JSON number such as 97.5 is stored as "97.5", with no parsing
     * or range check.
     */
    private String fmFrequency;             //收音机的fm频率
    private String amFrequency;             //收音机的am频率
    private String program;                 //节目，播放列表
    private String singer;                  //演唱，主播
    private String category ;              //类别（单数）
    private String object ;                //播放对象
    private String column;                 //栏目（单数）
    private String anyTxt;                 //其他的信息
    private String serialNum;              //编号，序列号
    /**
     * category1, category2, column1 and column2 are separate keys in the input, read alongside the
     * single category and column; none of them is derived from another.
     */
    private String category1;              //多条 类别1
    private String category2;              //多条 类别2
    private String column1;                //多条 栏目1
    private String column2;                //多条 栏目2
    private String playAction;             //播放方式：最新的，最热的
    private String searchType;             //本地fm的搜索条件
    private String radio;                  //radio搜索电台
    /**
     * Full JSON text when the instance is built from a JSON object; null otherwise until
     * setJsonStr is called.
     */
    private String jsonStr;




    /**
     * All fields start null.
     */
    public RadioSearchKey(){}

    public RadioSearchKey(JSONObject jObject) {
        // The log call comes before the null check, so a null argument is still logged.
        AILog.i(TAG,"RadioSearchKey create");
        // A null object leaves all fields null.
        if(null == jObject) {
            return;
        }

        // optString yields "" for a missing key, so every field is non-null after this path; test
        // for empty rather than null.
        localfmName = jObject.optString("localfmName");
        fmFrequency = jObject.optString("fmFrequency");
        amFrequency = jObject.optString("amFrequency");
        program = jObject.optString("program");
        singer = jObject.optString("singer");
        category = jObject.optString("category");
        object = jObject.optString("object");
        column = jObject.optString("column");
        anyTxt = jObject.optString("anyTxt");
        serialNum = jObject.optString("serialNum");
        category1 = jObject.optString("category1");
        category2 = jObject.optString("category2");
        column1 = jObject.optString("column1");
        column2 = jObject.optString("column2");
        playAction = jObject.optString("playAction");
        searchType = jObject.optString("searchType");
        radio = jObject.optString("radio");
        jsonStr = jObject.toString();

    }

    /**
     * Reads 18 strings in a fixed sequence, localfmName first and jsonStr last. The writer must
     * use the same order, or values shift between fields.
     */
    protected RadioSearchKey(Parcel in) {
        localfmName = in.readString();
        fmFrequency = in.readString();
        amFrequency = in.readString();
        program = in.readString();
        singer = in.readString();
        category = in.readString();
        object = in.readString();
        column = in.readString();
        anyTxt = in.readString();
        serialNum = in.readString();
        category1 = in.readString();
        category2 = in.readString();
        column1 = in.readString();
        column2 = in.readString();
        playAction = in.readString();
        searchType = in.readString();
        radio = in.readString();
        jsonStr = in.readString();
    }
    
    public String getLocalfmName() {
        return localfmName;
    }

    public void setLocalfmName(String fmName) {
        this.localfmName = fmName;
    }

    public String getFmFrequency() {
        return fmFrequency;
    }

    public void setFmFrequency(String fmFrequency) {
        this.fmFrequency = fmFrequency;
    }

    public String getAmFrequency() {
        return amFrequency;
    }

    public void setAmFrequency(String amFrequency) {
        this.amFrequency = amFrequency;
    }

    public String getProgram() {
        return program;
    }

    public void setProgram(String program) {
        this.program = program;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getObject() {
        return object;
    }

    public void setObject(String object) {
        this.object = object;
    }

    public String getColumn() {
        return column;
    }

    public void setColumn(String column) {
        this.column = column;
    }

    public String getAnyTxt() {
        return anyTxt;
    }

    public void setAnyTxt(String anyTxt) {
        this.anyTxt = anyTxt;
    }

    public String getSerialNum() {
        return serialNum;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }


    public String getCategory1() {
        return category1;
    }

    public void setCategory1(String category1) {
        this.category1 = category1;
    }

    public String getCategory2() {
        return category2;
    }

    public void setCategory2(String category2) {
        this.category2 = category2;
    }

    public String getColumn1() {
        return column1;
    }

    public void setColumn1(String column1) {
        this.column1 = column1;
    }


    public String getColumn2() {
        return column2;
    }

    public void setColumn2(String column2) {
        this.column2 = column2;
    }

    public String getPlayAction() {
        return playAction;
    }

    public void setPlayAction(String playAction) {
        this.playAction = playAction;
    }
    
    public String getSearchType() {
        return searchType;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }


    /**
     * Returns the input text, which may no longer match fields changed through the setters.
     */
    public String getJsonStr() {
        return jsonStr;
    }

    /**
     * Setting radio does not update jsonStr.
     */
    public void setRadio(String radio){
        this.radio = radio;
    }

    public String getRadio(){
        return radio;
    }

    public void setJsonStr(String jsonStr) {
        this.jsonStr = jsonStr;
    }

    /**
     * Lists every field except jsonStr, with null values shown as null, so the raw input is not
     * repeated in this text.
     */
    @Override
    public String toString() {
        return "RadioSearchKey{" +
                "localfmName='" + localfmName +
                "'fmFrequency='" + fmFrequency +
                "'amFrequency='" + amFrequency +

                "'program='" + program + '\'' +
                ", singer='" + singer + '\'' +
                ", category='" + category + '\'' +
                ", object='" + object + '\'' +
                ", column='" + column + '\'' +
                ", anyTxt='" + anyTxt + '\'' +
                ", serialNum='" + serialNum + '\'' +
                ", category1='" + category1 + '\'' +
                ", category2='" + category2 + '\'' +
                ", column1='" + column1 + '\'' +
                ", column2='" + column2 + '\'' +
                ", playAction='" + playAction + '\'' +
                ", searchType='" + searchType + '\'' +
                ", radio='" + radio + '\'' +
                '}';
    }
}
