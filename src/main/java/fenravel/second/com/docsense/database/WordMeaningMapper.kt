/*
 * Copies word, meaning and isFavorite, field by field, between plain WordMeaningPair objects and
 * Realm-backed RealmWordMeaningPair objects. The list methods return a new ArrayList in input
 * order with one converted item per element, and an empty input gives an empty list.
 * WordMeaningStorage calls toRealmWordMeaning before its writes. It calls getWordMeaningPair to
 * detach query results before closing its Realm.
 */
package fenravel.second.com.docsense.database

class WordMeaningMapper {

    fun getRealmWordMeaningPair(wordMeaningPairs: List<WordMeaningPair>): List<RealmWordMeaningPair> {
        val realmWordMeaningPairs = ArrayList<RealmWordMeaningPair>()
        for (wordMeaning in wordMeaningPairs) {
            realmWordMeaningPairs.add(toRealmWordMeaning(wordMeaning))
        }
        return realmWordMeaningPairs
    }

    fun getWordMeaningPair(realmWordMeaningPairs: List<RealmWordMeaningPair>): List<WordMeaningPair> {
        val wordMeaningPairs = ArrayList<WordMeaningPair>()
        for (realmWordMeaning in realmWordMeaningPairs) {
            wordMeaningPairs.add(toWordMeaning(realmWordMeaning))
        }
        return wordMeaningPairs
    }

    fun toWordMeaning(realmWordMeaningPair: RealmWordMeaningPair): WordMeaningPair {
        val wordMeaningPair = WordMeaningPair()
        wordMeaningPair.word = realmWordMeaningPair.word
        wordMeaningPair.meaning = realmWordMeaningPair.meaning
        wordMeaningPair.isFavorite = realmWordMeaningPair.isFavorite
        return wordMeaningPair
    }

    /**
     * The result is unmanaged until a storage method copies it into a Realm inside a transaction.
     */
    fun toRealmWordMeaning(wordMeaningPair: WordMeaningPair): RealmWordMeaningPair {
        val realmWordMeaningPair = RealmWordMeaningPair()
        realmWordMeaningPair.word = wordMeaningPair.word
        realmWordMeaningPair.meaning = wordMeaningPair.meaning
        realmWordMeaningPair.isFavorite = wordMeaningPair.isFavorite
        return realmWordMeaningPair
    }
}
