/*
 * Checks the two storage classes' rules on the Realm store. save keeps what is already stored
 * under a key and adds only new keys. createOrUpdate replaces the stored object outright, favorite
 * flag included. Removing or renaming follows the id. The helpers build plain objects and leave
 * every other field at its default.
 */
package fenravel.second.com.docsense.database

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StorageTest {

    private fun pair(word: String, meaning: String): WordMeaningPair {
        val wordMeaningPair = WordMeaningPair()
        wordMeaningPair.word = word
        wordMeaningPair.meaning = meaning
        // isFavorite stays at its default, which these tests treat as not a favorite.
        return wordMeaningPair
    }

    private fun document(id: String, name: String): Document {
        val document = Document()
        document.id = id
        document.name = name
        return document
    }

    @Test
    fun wordStorageSavesSkipsStoredWordsAndKeepsFavorites() {
        val storage = WordMeaningStorage()
        storage.save(listOf(pair("CAT", "a pet"), pair("DOG", "a barking pet")))
        storage.changeFavorite("CAT", true)
        // CAT is already stored, so this "not stored" meaning is skipped and its favorite stays;
        // only FOX is added.
        storage.save(listOf(pair("CAT", "not stored"), pair("FOX", "a wild animal")))

        // Expected in insertion order, with FOX last.
        assertEquals(listOf("CAT" to "a pet", "DOG" to "a barking pet", "FOX" to "a wild animal"),
                storage.getWordMeaningPairList().map { it.word to it.meaning })
        assertEquals(listOf("CAT"), storage.getFavorites().map { it.word })

        // The new CAT pair carries the default flag, so replacing it clears the favorite that was
        // set above.
        storage.createOrUpdateWordMeaningPair(pair("CAT", "a small pet"))
        assertEquals(emptyList<WordMeaningPair>(), storage.getFavorites())
        assertEquals("a small pet", storage.getWordMeaningPairList().single { it.word == "CAT" }.meaning)
    }

    @Test
    fun documentStorageReplacesSkipsRenamesAndRemoves() {
        val storage = DocumentStorage()
        storage.createOrUpdateDocument(document("1", "first"))
        // The same id replaces the stored document, so only "replaced" remains under "1".
        storage.createOrUpdateDocument(document("1", "replaced"))
        storage.save(listOf(document("1", "not stored"), document("2", "second")))
        assertEquals(listOf("1" to "replaced", "2" to "second"), storage.getDocumentList().map { it.id to it.name })

        storage.editNameOfDocument("2", "renamed")
        storage.removeDocument("1")
        // Removing an id that is not stored is expected to do nothing and not throw.
        storage.removeDocument("no such id")
        assertEquals(listOf("2" to "renamed"), storage.getDocumentList().map { it.id to it.name })
    }
}
