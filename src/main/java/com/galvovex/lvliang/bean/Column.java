/*
 * A serializable column whose text in lists is its columnName, which is null if unset.
 */
package com.galvovex.lvliang.bean;

import java.io.Serializable;

public class Column implements Serializable {
    public String columnName;

    public String getColumnName() {
        return columnName;
    }

    @Override
    public String toString() {
        return columnName;
    }
}
