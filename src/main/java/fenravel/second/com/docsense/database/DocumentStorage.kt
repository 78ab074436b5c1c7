/*
 * Stores, lists, renames and deletes documents in the Realm database, using DocumentMapper to
 * convert between Document and RealmDocument. Each write opens its own Realm from RealmFactory,
 * runs one transaction and closes the Realm in a finally block. Callers only receive detached
 * Document copies. save inserts only ids not yet stored, while createOrUpdateDocument overwrites
 * the record with the same id.
 */
package fenravel.second.com.docsense.database

class DocumentStorage {

    /**
     * Injected through the first constructor, or created by the no-argument one.
     */
    private var documentMapper: DocumentMapper

    fun getDocumentList(): List<Document> {
        val realm = RealmFactory.getInstance()
        val realmResults = realm.where(RealmDocument::class.java).findAll()
        val documentList: List<Document>
        if (realmResults.isNotEmpty()) {
            // Mapping happens before realm.close() because managed RealmDocument objects cannot be
            // read once their Realm is closed.
            documentList = documentMapper.getDocuments(realmResults)
        } else {
            documentList = emptyList()
        }
        realm.close()
        return documentList
    }

    constructor(documentMapper: DocumentMapper) {
        this.documentMapper = documentMapper
    }

    constructor() {
        this.documentMapper = DocumentMapper()
    }

    private fun createOrUpdate(realmDocument: RealmDocument) {
        val realm = RealmFactory.getInstance()
        try {
            realm.beginTransaction()
            // Inserts a new record, or replaces every field of the record whose id matches, keyed
            // by the @PrimaryKey on RealmDocument.
            realm.copyToRealmOrUpdate(realmDocument)
            realm.commitTransaction()
        } finally {
            realm.close()
        }
    }

    // copyToRealm fails for an existing primary key; the transaction is then dropped
    private fun createDocumentIfNotExist(realmDocument: RealmDocument) {
        val realm = RealmFactory.getInstance()
        try {
            realm.beginTransaction()
            realm.copyToRealm(realmDocument)
            realm.commitTransaction()
        } catch (ex: Exception) {
            realm.cancelTransaction()
        } finally {
            realm.close()
        }
    }

    fun createOrUpdateDocument(document: Document) {
        createOrUpdate(documentMapper.toRealmDocument(document))
    }

    fun save(documents: List<Document>) {
        for (document in documentMapper.getRealmDocuments(documents)) {
            createDocumentIfNotExist(document)
        }
    }

    fun editNameOfDocument(id: String, name: String) {
        val realm = RealmFactory.getInstance()
        try {
            realm.beginTransaction()
            val documents = realm.where(RealmDocument::class.java).equalTo("id", id).findAll()
            // Because id is the primary key, the query holds at most one match, and the rename is
            // made on that managed object inside the open transaction.
            val updatedDocument = documents.first()
            updatedDocument.name = name
            realm.copyToRealmOrUpdate(documents)
            realm.commitTransaction()
        } finally {
            realm.close()
        }
    }

    fun removeDocument(id: String) {
        val realm = RealmFactory.getInstance()
        try {
            realm.beginTransaction()
            // An unknown id gives empty results, so nothing is deleted.
            realm.where(RealmDocument::class.java).equalTo("id", id)
                .findAll().deleteAllFromRealm()
            realm.commitTransaction()
        } finally {
            realm.close()
        }
    }

}
