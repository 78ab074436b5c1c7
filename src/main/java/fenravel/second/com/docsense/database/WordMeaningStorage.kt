/*
 * Stores word and meaning pairs in Realm, with bulk insert, upsert, favorite toggling, and reads
 * of all pairs or only favorite ones. WordMeaningMapper converts between plain and Realm objects.
 * Each method opens a Realm from RealmFactory, does its work and closes the Realm, so callers only
 * ever hold detached WordMeaningPair copies. The word itself is the primary key, so upsert,
 * skip-on-insert and favorite lookup all match on it.
 */
package fenravel.second.com.docsense.database

class WordMeaningStorage {

    private var wordMeaningMapper: WordMeaningMapper

    constructor(wordMeaningMapper: WordMeaningMapper) {
        this.wordMeaningMapper = wordMeaningMapper
    }

    constructor() {
        this.wordMeaningMapper = WordMeaningMapper()
    }

    private fun createOrUpdate(realmWordMeaningPair: RealmWordMeaningPair) {
        val realm = RealmFactory.getInstance()
        try {
            realm.beginTransaction()
            // Replaces the meaning and isFavorite of an existing word, so passing a pair with
            // isFavorite false clears a saved favorite.
            realm.copyToRealmOrUpdate(realmWordMeaningPair)
            realm.commitTransaction()
        } finally {
            realm.close()
        }
    }

    // copyToRealm fails for an existing primary key; the transaction is then dropped
    private fun createWordMeaningPairIfNotExist(realmWordMeaningPair: RealmWordMeaningPair) {
        val realm = RealmFactory.getInstance()
        try {
            realm.beginTransaction()
            realm.copyToRealm(realmWordMeaningPair)
            realm.commitTransaction()
        } catch (ex: Exception) {
            realm.cancelTransaction()
        } finally {
            realm.close()
        }
    }

    fun createOrUpdateWordMeaningPair(wordMeaningPair: WordMeaningPair) {
        createOrUpdate(wordMeaningMapper.toRealmWordMeaning(wordMeaningPair))
    }

    /**
     * Existing words are skipped, not overwritten, so they keep their isFavorite flag. Each pair
     * gets its own transaction, so earlier inserts stay if a later one fails.
     */
    fun save(wordMeaningPairs: List<WordMeaningPair>) {
        for (wordMeaningPair in wordMeaningMapper.getRealmWordMeaningPair(wordMeaningPairs)) {
            createWordMeaningPairIfNotExist(wordMeaningPair)
        }
    }

    fun changeFavorite(word: String, setFavorite: Boolean) {
        val realm = RealmFactory.getInstance()
        try {
            realm.beginTransaction()
            // Because word is the primary key, this matches at most one record; Realm's equalTo is
            // case sensitive by default, so "Word" and "word" are different keys.
            val wordMeaningPairs = realm.where(RealmWordMeaningPair::class.java).equalTo("word", word).findAll()
            val updatedWordMeaningPair = wordMeaningPairs.first()
            updatedWordMeaningPair.isFavorite = setFavorite
            realm.copyToRealmOrUpdate(wordMeaningPairs)
            realm.commitTransaction()
        } finally {
            realm.close()
        }
    }

    fun getFavorites(): List<WordMeaningPair> {
        val realm = RealmFactory.getInstance()
        // Returns only pairs set by changeFavorite or saved with isFavorite true; mapping runs
        // before close because managed results are invalid afterward.
        val realmResults = realm.where(RealmWordMeaningPair::class.java).equalTo("isFavorite", true).findAll()
        val wordMeaningPairs: List<WordMeaningPair>
        if (realmResults.isNotEmpty()) {
            wordMeaningPairs = wordMeaningMapper.getWordMeaningPair(realmResults)
        } else {
            wordMeaningPairs = emptyList()
        }
        realm.close()
        return wordMeaningPairs
    }

    fun getWordMeaningPairList(): List<WordMeaningPair> {
        val realm = RealmFactory.getInstance()
        // Returns every stored pair, favorites included, as detached copies made before the Realm
        // is closed.
        val realmResults = realm.where(RealmWordMeaningPair::class.java).findAll()
        val wordMeaningPairs: List<WordMeaningPair>
        if (realmResults.isNotEmpty()) {
            wordMeaningPairs = wordMeaningMapper.getWordMeaningPair(realmResults)
        } else {
            wordMeaningPairs = emptyList()
        }
        realm.close()
        return wordMeaningPairs
    }

}
