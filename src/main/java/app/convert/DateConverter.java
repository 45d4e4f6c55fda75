/*
 * Converts between Date and epoch milliseconds, passing null through unchanged in both directions.
 */
package app.convert;

import java.util.Date;

public class DateConverter {
    public Long toLong(Date value){
        return value == null ? null : value.getTime();
    }

    public Date toDate(Long value){
        return value == null ? null : new Date(value);
    }
}
