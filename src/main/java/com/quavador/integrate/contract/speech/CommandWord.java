package com.quavador.integrate.contract.speech;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：命令词的bean类，一个命令（action）可由多个说法（word）触发
 */
public class CommandWord implements Parcelable {
    /**
     * 命令，触发时回传给监听者
     */
    private String command;
    /**
     * 命令的说法
     */
    private String word;
    private String token;
    private String source;
    private String type;

    public CommandWord(String command, String word) {
        this.command = command;
        this.word = word;
    }

    protected CommandWord(Parcel in) {
        command = in.readString();
        word = in.readString();
        token = in.readString();
        source = in.readString();
        type = in.readString();
    }

    public static final Creator<CommandWord> CREATOR = new Creator<CommandWord>() {
        @Override
        public CommandWord createFromParcel(Parcel in) {
            return new CommandWord(in);
        }

        @Override
        public CommandWord[] newArray(int size) {
            return new CommandWord[size];
        }
    };

    /**
     * One CommandWord per word, all with the same command. Null words are skipped, so a command
     * with no words gives an empty list.
     *
     * @param command 命令
     * @param words   命令的说法
     */
    public static List<CommandWord> newCommands(String command, String... words) {
        List<CommandWord> commands = new ArrayList<>();
        if (words != null) {
            for (String word : words) {
                if (word != null) {
                    commands.add(new CommandWord(command, word));
                }
            }
        }
        return commands;
    }

    public String getCommand() {
        return command;
    }

    public String getWord() {
        return word;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(command);
        dest.writeString(word);
        dest.writeString(token);
        dest.writeString(source);
        dest.writeString(type);
    }

    @Override
    public String toString() {
        return "CommandWord{" +
                "command='" + command + '\'' +
                ", word='" + word + '\'' +
                ", token='" + token + '\'' +
                ", source='" + source + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
