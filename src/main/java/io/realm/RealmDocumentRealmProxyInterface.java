/*
 * Declares getter and setter pairs for a stored document: string id, name, definitonMap and
 * allText, a date, and raw image bytes.
 */
package io.realm;

import java.util.Date;

public interface RealmDocumentRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$definitonMap();
    public void realmSet$definitonMap(String value);
    public String realmGet$allText();
    public void realmSet$allText(String value);
    /**
     * Word count is read and written as a String, not as a number.
     */
    public String realmGet$wordCount();
    public void realmSet$wordCount(String value);
    public Date realmGet$date();
    public void realmSet$date(Date value);
    public byte[] realmGet$image();
    public void realmSet$image(byte[] value);
}
