/*
 * Target for A/B switch values from AbTestHandler, which reads getResult afterwards.
 */
package sdk.main;

public interface AbTestSource extends ResultSource{
    boolean needsSpCopy();
    void setValue(String field,Object value);
    void saveToSp(String spKey ,Object value);
}
