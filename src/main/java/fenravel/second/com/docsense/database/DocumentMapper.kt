/*
 * Copies every field, one by one, between plain Document objects and Realm-backed RealmDocument
 * objects. It works in both directions, for single items or for lists. The list methods build a
 * new ArrayList in input order and call the single-item method for each element, so an empty input
 * gives an empty list.
 */
package fenravel.second.com.docsense.database

class DocumentMapper {
    fun getRealmDocuments(documents : List<Document>) : List<RealmDocument>  {
        val realmDocuments = ArrayList<RealmDocument>()
        for (document in documents) {
            realmDocuments.add(toRealmDocument(document))
        }
        return realmDocuments
    }

    fun getDocuments(realmDocuments : List<RealmDocument>) : List<Document>  {
        val documents = ArrayList<Document>()
        for (realmDocument in realmDocuments) {
            documents.add(toDocument(realmDocument))
        }
        return documents
    }

    /**
     * Reads every field of the source, so DocumentStorage must call this while the Realm that owns
     * a query result is still open.
     */
    fun toDocument(realmDocument: RealmDocument): Document {
        val document = Document()
        document.name = realmDocument.name
        document.image = realmDocument.image
        document.id = realmDocument.id
        document.date = realmDocument.date
        document.definitonMap = realmDocument.definitonMap
        document.wordCount = realmDocument.wordCount
        document.allText = realmDocument.allText
        return document
    }

    /**
     * The result is unmanaged until DocumentStorage copies it into a Realm inside a transaction.
     */
    fun toRealmDocument(document: Document): RealmDocument {
        val realmDocument = RealmDocument()
        realmDocument.name = document.name
        realmDocument.image = document.image
        realmDocument.id = document.id
        realmDocument.date = document.date
        realmDocument.definitonMap = document.definitonMap
        realmDocument.wordCount = document.wordCount
        realmDocument.allText = document.allText
        return realmDocument
    }
}
