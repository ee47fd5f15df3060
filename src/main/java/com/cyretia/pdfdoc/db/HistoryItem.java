/*
 * Holds the data of one history row. HistoryItemDao fills it through the six-argument constructor
 * or the setters, and reads it back through the getters when binding statements.
 */
package com.cyretia.pdfdoc.db;

/**
 * One finished job, stored in table "HISTORY_ITEM". Written in the form greenDAO's generator
 * gives an entity.
 */
public class HistoryItem {

    /**
     * Null until the row is inserted. HistoryItemDao.updateKeyAfterInsert then sets it to the
     * SQLite row id, and hasKey treats null as not yet stored.
     */
    private Long id;
    private String name;
    private String date;
    private String location;
    /**
     * A primitive, so it is never null and defaults to 0, matching the INTEGER NOT NULL column.
     */
    private int no_of_files;
    /**
     * Free text such as "SPLITPDF" or "PDF2TXT" in the tests. HistoryFragment turns it into an
     * icon and a job label.
     */
    private String type;

    public HistoryItem() {
    }

    public HistoryItem(Long id, String name, String date, String location, int no_of_files, String type) {
        this.id = id;
        this.name = name;
        this.date = date;
        this.location = location;
        this.no_of_files = no_of_files;
        this.type = type;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getNo_of_files() {
        return no_of_files;
    }

    public void setNo_of_files(int no_of_files) {
        this.no_of_files = no_of_files;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
