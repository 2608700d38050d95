/*
 * Chained setters store options; find passes them and the conditions to DataSupport.query.
 */
package org.litepal.crud;

import java.util.List;

/** Stand-in for LitePal's chained query: where/order/limit/offset, then find. */
public class ClusterQuery {
    private final String[] mConditions;
    private String mOrderBy;
    private int mLimit = -1;
    private int mOffset;

    ClusterQuery(String[] conditions) {
        mConditions = conditions;
    }

    public ClusterQuery order(String column) {
        mOrderBy = column;
        return this;
    }

    public ClusterQuery limit(int value) {
        mLimit = value;
        return this;
    }

    public ClusterQuery offset(int value) {
        mOffset = value;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, mConditions, mOrderBy, mLimit, mOffset);
    }
}
