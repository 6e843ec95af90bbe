/*
 * A LogQuery that also supplies a list of item strings.
 */
package sdk.main;

import java.util.List;

public interface ItemSource extends LogQuery {
    List<String>getItems();
}
