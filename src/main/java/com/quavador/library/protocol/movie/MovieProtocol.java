/*
 * Holds the string identifiers for the movie-search skill: one task name, one intent name and two
 * command strings. They are grouped in nested classes with no state or logic.
 */
package com.quavador.library.protocol.movie;

/**
 * 类描述 电影查询技能的协议
 * 包含任务名，意图名，命令command
 */
public class MovieProtocol {
    public static class TaskName {
        //电影查询
        public static final String MOVIE = "电影查询";
    }

    public static class IntentName {
        //查询热映电影
        public static final String MOVIE_SEARCH = "查询热映电影";
    }


    /**
     * 类描述 命令
     */
    public static class Command {

        //电影查询翻页
        public static final String MOVIE_PAGE = "movie.page";
        //电影列表结果
        public static final String MOVIE_DATA_LIST = "native.movie.result";
    }
}
