/*
 * A serializable column whose toString returns its columnName.
 */
package com.galvovex.lvliang.bean;

import java.io.Serializable;

public class NewColumn implements Serializable {
    public String columnName;

    @Override
    public String toString() {
        return columnName;
    }
}
