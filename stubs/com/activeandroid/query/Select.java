// Working replacement for ActiveAndroid (not served by any registry): starts a SELECT of model rows.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {

    /**
     * Rows are always read whole, so this only reads as in SQL.
     */
    public Select all() {
        return this;
    }

    public From from(Class<? extends Model> type) {
        return new From(type, false);
    }
}
