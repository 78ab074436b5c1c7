/*
 * Declares getter and setter pairs for a word, its meaning and a primitive boolean favorite flag.
 */
package io.realm;

public interface RealmWordMeaningPairRealmProxyInterface {
    public String realmGet$word();
    public void realmSet$word(String value);
    public String realmGet$meaning();
    public void realmSet$meaning(String value);
    public boolean realmGet$isFavorite();
    public void realmSet$isFavorite(boolean value);
}
