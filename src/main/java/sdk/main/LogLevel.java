/*
 * A source-retention annotation that holds the int levels 0 to 3. It is dropped after compilation,
 * and its constants are used as plain ints.
 */
package sdk.main;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LogLevel {
    int value0 = 0;
    int value1 = 1;
    int value2 = 2;
    int value3 = 3;

}
