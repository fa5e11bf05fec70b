/*
 * Holds one row of the history table. Fields are package-private so HistoryBeanSqlUtil reads and
 * fills them directly, including historyID after an insert.
 */
package com.cyvidor.xycspeaker.Bean.SQL;

/** One stored recording; posted on EventBus, it reloads the list. */
public class HistoryBean {

    /**
     * Null until stored; add then sets it to the row id SQLite assigned.
     */
    Long historyID;
    String name;
    String fileName;
    String path;
    int type;
    String time;
    int state;

    public HistoryBean() {
    }

    /**
     * Argument order matches the table's column order, which searchAll relies on.
     */
    public HistoryBean(Long historyID, String name, String fileName, String path, int type, String time, int state) {
        this.historyID = historyID;
        this.name = name;
        this.fileName = fileName;
        this.path = path;
        this.type = type;
        this.time = time;
        this.state = state;
    }

    public Long getHistoryID() {
        return historyID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public String getTime() {
        return time;
    }
}
